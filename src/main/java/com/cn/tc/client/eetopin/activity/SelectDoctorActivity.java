/*
 * Shows one department's doctor schedule as a row of day cells and lists the doctors for the
 * chosen day. initData reads the office from the intent, and loadSchedule requests its schedule.
 * parseSchedule decrypts the reply and turns it into scheduleList with Gson. showSchedule then
 * fills the day cells and gives the selected day's experts to the adapter. Pull-to-refresh runs
 * loadSchedule again. A tap on a day cell moves the selection flags and selectedIndex, then calls
 * showSchedule again. A tap on a doctor opens DoctorHomePageActivity with that doctor's id.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.adapter.AppointmentDoctorAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.SelectDoctorBean;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectDoctorActivity extends TitleBarActivity {

    private TextView monthText;
    private ConstraintLayout weekLayout;
    private NoDataView noDataView;
    private RecyclerView doctorList;
    private SmartRefreshLayout refreshLayout;
    private AppointmentDoctorAdapter doctorAdapter;

    /**
     * Filled in itemIds order by initView, so cell i shows scheduleList entry i.
     */
    private List<ConstraintLayout> weekViews = new ArrayList<>();
    private final int[] itemIds = new int[]{R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7};

    private Gson gson = new Gson();
    private String parentHospitalId;
    private String officeId;
    private AppointmentYuanQuBean.OfficeBean officeBean;
    /**
     * Replaced as a whole by each successful parse. Callers check it for null before they read it.
     */
    private List<SelectDoctorBean> scheduleList = new ArrayList<>();
    /**
     * Kept across reloads. showSchedule falls back to the first day when a reloaded schedule
     * has no entry at selectedIndex.
     */
    private int selectedIndex = 0;
    /**
     * The adapter is built on this list, and showSchedule replaces it with the selected day's
     * experts. When that day has no experts the list keeps its old contents and is only hidden.
     * Item clicks read the doctor from it by position.
     */
    private List<SelectDoctorBean.ExpertsBean> expertsList = new ArrayList<>();

    private String yuanQu;
    private String officeName;

    @Override
    protected void setupButtons(ImageView rightBtn, ImageView backBtn) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "选择医生";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because loading the schedule and its callbacks use
        // refreshLayout, the day cells and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdoctor);

        initView();
        initData();
    }

    private void initData() {
        // The office is required here: its hospital and office ids key the schedule request, and
        // it is passed on to the doctor page.
        officeBean = (AppointmentYuanQuBean.OfficeBean) getIntent().getSerializableExtra("officeBean");
        parentHospitalId = officeBean.getParentHospitalId();
        officeId = officeBean.getRegOfficeId();
        yuanQu = getIntent().getStringExtra("yuanQu");
        officeName = officeBean.getOfficeName();
        loadSchedule();
    }

    private void initView() {

        weekLayout = findViewById(R.id.cl_week);
        monthText = findViewById(R.id.tv_month);
        doctorList = findViewById(R.id.rl_doctor);
        noDataView = findViewById(R.id.nodata_layout);
        noDataView.setTextSize(16);
        noDataView.setText("该科室该日暂无排班信息");
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used, because the schedule is fetched whole and not in pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadSchedule();
            }
        });

        // Each cell's listener looks up its own position in weekViews when clicked. That position
        // equals the cell's index in itemIds, because the cell is added in this same loop.
        for (int id : itemIds) {
            ConstraintLayout weekView = findViewById(id);
            weekView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, tapping the third cell gives 2. The tap is ignored when day 2
                    // is already selected or the schedule has two days or fewer.
                    int positon = weekViews.indexOf(weekView);
                    // 排班数据未加载或该日无数据时不响应
                    if (positon != selectedIndex && scheduleList != null && positon < scheduleList.size()) {

                        // The day row stays non-clickable until showSchedule makes it clickable
                        // again at its end.
                        weekLayout.setClickable(false);
                        weekLayout.setFocusable(false);

                        // Only these two flags change. The loop in showSchedule turns them into
                        // highlighted or plain cells.
                        scheduleList.get(positon).setSelected(true);
                        scheduleList.get(selectedIndex).setSelected(false);
                        selectedIndex = positon;
                        monthText.setText(scheduleList.get(positon).getQueueDataMonth());

                        showSchedule();
                    }
                }
            });
            weekViews.add(weekView);
        }

        doctorAdapter = new AppointmentDoctorAdapter(this, R.layout.item_selector_doctor, expertsList);
        doctorAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SelectDoctorActivity.this, DoctorHomePageActivity.class);
                intent.putExtra("officeBean", officeBean);
                // The position indexes expertsList, which holds the experts of the currently
                // selected day.
                intent.putExtra("doctorId", expertsList.get(position).getIntroduce().getRegDoctorId());
                intent.putExtra("yuanQu", yuanQu);
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        doctorList.setLayoutManager(layoutManager);
        doctorList.setAdapter(doctorAdapter);

    }

    /**
     * 获取排班表
     */
    private void loadSchedule() {
        // 请求接口
        String url = Configuration.HTTP_HOST + "AppointmentHold/GetSchedule";
        HashMap<String, String> params = new HashMap<>();
        params.put("parentHospitalId", parentHospitalId);
        params.put("officeId", officeId);
        CommonParams.addTo(params);

        HttpClient.requestWithParams(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseSuccess(String result) {
                parseSchedule(result);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void parseSchedule(String result) {
        // A null result means the reply could not be read. A toast is shown and the views stay as
        // they are.
        JSONObject body = DecryptionUtils.transtoObject(result);
        if (body == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(body);
        if (status.getStatus_code() == 0) {
            try {
                String bizobj = body.optString("bizobj");
                // If Gson throws, scheduleList is not reassigned and the error is only logged.
                scheduleList = gson.fromJson(bizobj, new TypeToken<List<SelectDoctorBean>>() {
                }.getType());
                showSchedule();
            } catch (Exception e) {
                LogUtils.e("xiaoxiao", e.getMessage());
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * An empty or null schedule leaves every view as it was.
     */
    private void showSchedule() {
        if (scheduleList != null && scheduleList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            doctorList.setVisibility(View.VISIBLE);
            if (selectedIndex >= scheduleList.size()) {
                selectedIndex = 0;
            }
            // Makes sure the entry at selectedIndex is flagged, also after a reload has replaced
            // the beans, so the loop below highlights it.
            scheduleList.get(selectedIndex).setSelected(true);

            // 设置月份
            monthText.setText(scheduleList.get(selectedIndex).getQueueDataMonth());

            // Only as many cells as there are schedule entries are filled. Any remaining cells
            // keep their earlier content.
            for (int i = 0; i < scheduleList.size(); i++) {
                SelectDoctorBean bean = scheduleList.get(i);
                TextView weekText = weekViews.get(i).findViewById(R.id.tv_week);
                TextView dateText = weekViews.get(i).findViewById(R.id.tv_date);
                TextView stateText = weekViews.get(i).findViewById(R.id.tv_state);
                weekText.setText(scheduleList.get(i).getWeek());
                dateText.setText(scheduleList.get(i).getQueueDataDay());

                // Sets the slot text and its normal colour. A selected cell overrides that colour
                // with white just below.
                if (scheduleList.get(i).getState()) {
                    stateText.setTextColor(getResources().getColor(R.color.color333333));
                    stateText.setText("有号");

                } else {
                    stateText.setTextColor(getResources().getColor(R.color.color_FC6860));
                    stateText.setText("无号");

                }


                // 设置选中状态
                if (scheduleList.get(i).isSelected()) {
                    weekViews.get(i).setBackground(getResources().getDrawable(R.drawable.bg_a545e6_4));
                    weekText.setTextColor(getResources().getColor(R.color.white));
                    dateText.setTextColor(getResources().getColor(R.color.white));
                    stateText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // An unselected cell has no background, grey weekday, dark date, and a dark or
                    // red slot text depending on the day's state.
                    weekViews.get(i).setBackground(null);
                    weekText.setTextColor(getResources().getColor(R.color.color999999));
                    dateText.setTextColor(getResources().getColor(R.color.color333333));
                    if (scheduleList.get(i).getState()) {
                        stateText.setTextColor(getResources().getColor(R.color.color333333));
                    } else {
                        stateText.setTextColor(getResources().getColor(R.color.color_FC6860));
                    }
                }
            }

            // With no experts for the day, the list is hidden and the no-data text is shown. The
            // adapter still holds its previous rows.
            if (scheduleList.get(selectedIndex).getExperts() != null && scheduleList.get(selectedIndex).getExperts().size() > 0) {
                expertsList = scheduleList.get(selectedIndex).getExperts();
                doctorAdapter.setData(expertsList);
            } else {
                doctorList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }

            // Undoes the lock set by the day-cell click.
            weekLayout.setClickable(true);
            weekLayout.setFocusable(true);
        }
    }
}
