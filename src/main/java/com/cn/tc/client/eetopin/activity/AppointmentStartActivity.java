/*
 * Lets the user choose a hospital branch and then one of its offices to start an appointment. The
 * branch list is fetched after both adapters are attached and is parsed with Gson. The first
 * branch is then marked selected and its offices fill the second list. Tapping another branch
 * moves the selected flag, swaps the office contents and updates selectedIndex. Tapping an office
 * opens the doctor screen with that office and the current branch's name.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.AppointmentSelectOfficeAdapter;
import com.cn.tc.client.eetopin.adapter.AppointmentSelectYuanQuAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约挂号开始页面
 */
public class AppointmentStartActivity extends TitleBarActivity {

    private RelativeLayout ruleLayout;
    private RecyclerView hospitalList;
    private RecyclerView officeList;
    /**
     * Replaced as a whole when the server list is parsed. The click handlers read this field, so
     * they see the new list.
     */
    private List<AppointmentYuanQuBean> yuanQuList = new ArrayList<>();
    /**
     * One list instance that is cleared and refilled in place on every branch change.
     */
    private List<AppointmentYuanQuBean.OfficeBean> officeBeans = new ArrayList<>();
    private AppointmentSelectYuanQuAdapter yuanQuAdapter;
    private AppointmentSelectOfficeAdapter officeAdapter;
    /**
     * Index into yuanQuList of the branch whose offices are shown. The click handler needs the old
     * value to clear that branch's flag before overwriting it.
     */
    private int selectedIndex = 0;
    private Gson gson = new Gson();

    @Override
    protected String getTitleText() {
        return "预约挂号";
    }

    @Override
    protected void setupButtons(ImageView back, ImageView right) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_office);
        // initView must run first because initData attaches adapters to the RecyclerViews found
        // there.
        initView();
        initData();
    }

    /**
     * 获取院区数据
     */
    private void requestBranchList() {
        String url = Configuration.HTTP_HOST + "AppointmentHold/GetBranchListForAppoint";
        HashMap<String, String> params = new HashMap<>();
        CommonParams.addCommon(params);

        HttpClient.request(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseBranchList(result);
            }

            // A failed request leaves both lists empty and shows no message.
            @Override
            public void onResponseFail(String result) {

            }
        });
    }

    private void parseBranchList(String result) {
        JSONObject obj = DecryptionUtils.transtoObject(result);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        if (status.getStatus_code() == 0) {
            try {
                // bizobj is parsed straight into a new branch list. Any exception is only logged,
                // and the screen keeps its current lists.
                yuanQuList = gson.fromJson(obj.optString("bizobj"), new TypeToken<List<AppointmentYuanQuBean>>() {
                }.getType());
                refreshOfficeList();
            } catch (Exception e) {
                LogUtils.e("appointment", e.getMessage());
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void refreshOfficeList() {
        if (yuanQuList != null && yuanQuList.size() > 0) {
            // With at least one branch, the first is marked selected and its offices are shown; an
            // empty or null result leaves both lists unchanged. setData is needed because the
            // adapter still holds the list it was built with, not the new one from Gson.
            yuanQuList.get(0).setSelected(true);
            selectedIndex = 0;
            yuanQuAdapter.setData(yuanQuList);
            officeBeans.clear();
            officeBeans.addAll(yuanQuList.get(0).getOffice());
            officeAdapter.setData(officeBeans);
        }
    }

    private void initData() {
        yuanQuAdapter = new AppointmentSelectYuanQuAdapter(R.layout.layout_item_hospital_yuanqu, yuanQuList);
        yuanQuAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View View, int position) {
                // Tapping the branch that is already selected does nothing. For example, with
                // branch 0 selected, tapping 2 clears 0's flag, sets 2's, reloads the offices from
                // branch 2 and then stores 2.
                if (selectedIndex == position) return;
                yuanQuList.get(selectedIndex).setSelected(false);
                yuanQuList.get(position).setSelected(true);
                yuanQuAdapter.notifyDataSetChanged();
                officeBeans.clear();
                officeBeans.addAll(yuanQuList.get(position).getOffice());
                officeAdapter.setData(officeBeans);
                selectedIndex = position;
            }
        });
        hospitalList.setAdapter(yuanQuAdapter);
        officeAdapter = new AppointmentSelectOfficeAdapter(R.layout.layout_item_hospital_keshi, officeBeans);
        officeAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View View, int position) {
                Intent intent = new Intent(AppointmentStartActivity.this, SelectDoctorActivity.class);
                // The cast selects the Serializable overload of putExtra, so each OfficeBean must
                // be Serializable at runtime or this throws ClassCastException.
                intent.putExtra("officeBean", (Serializable) officeBeans.get(position));
                // The branch name is taken at selectedIndex, so it is the branch whose offices are
                // currently listed.
                intent.putExtra("yuanQu", yuanQuList.get(selectedIndex).getBranch_name());
                startActivity(intent);
            }
        });
        officeList.setAdapter(officeAdapter);
        // The request is sent last, once both adapters exist to receive the parsed data.
        requestBranchList();
    }

    private void initView() {
        ruleLayout = findViewById(R.id.layout_rule);
        ruleLayout.setVisibility(View.VISIBLE);
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentStartActivity.this, AppointmentRuleActivity.class);
                startActivity(intent);
            }
        });
        hospitalList = findViewById(R.id.rv_hospital);
        officeList = findViewById(R.id.rv_office);
        // Each RecyclerView needs its own LayoutManager because one instance cannot be attached to
        // two views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        hospitalList.setLayoutManager(layoutManager);
        officeList.setLayoutManager(layoutManager1);
    }
}
