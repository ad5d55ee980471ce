/*
 * Shows one check record: the patient's name, sex and age, the office name passed in by the
 * caller, and a vertical list of detail entries. The record is fetched from
 * checkList/getCheckListDetail using the checklist_id and subhospital_id intent extras, first in
 * onCreate and again on each pull-to-refresh. A successful response is wrapped in a CheckDetail
 * and copied into the shared details list that backs the adapter. A failure only ends the refresh
 * indicator and leaves the previous content.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CheckDetailAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.CheckDetail;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 查体详情页面
 */
public class CheckDetailActivity extends TitleBarActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView nameView;
    private TextView sexView;
    private TextView ageView;
    private TextView officeNameView;
    /**
     * The same list is handed to the adapter in initView, so showDetail refills it in place
     * instead of replacing it.
     */
    private ArrayList<CheckDetail.ListEntity> details = new ArrayList<>();
    private CheckDetailAdapter adapter;
    private String checklistId;
    private String subhospitalId;
    private String officeName;


    private void loadDetail() {
        HttpClient.sendRequest(this, Configuration.HTTP_HOST + "checkList/getCheckListDetail",
                RequestParams.checkListDetailParams(checklistId, subhospitalId),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String string) {
                        // A failed request only stops the refresh animation; no message is shown
                        // and the page keeps its last content.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String string) {
                        parseDetail(string);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void parseDetail(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject bizobjObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);

        // A zero status with no payload also falls to the error branch and shows whatever
        // error_msg the status holds.
        if (status.getStatus_code() == 0 && bizobjObject != null) {
            CheckDetail checkDetail = new CheckDetail(bizobjObject);
            showDetail(checkDetail);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void showDetail(CheckDetail detail) {
        // Clearing first keeps a refresh from appending entries to the previous list;
        // notifyDataSetChanged then redraws it.
        details.clear();
        nameView.setText(detail.getPatientName());
        ageView.setText(detail.getPatientAge());
        sexView.setText(detail.getPatientSex());
        details.addAll(detail.getList());
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        checklistId = getIntent().getStringExtra("checklist_id");
        subhospitalId = getIntent().getStringExtra("subhospital_id");
        officeName = getIntent().getStringExtra("office_name");
        // The office name comes only from the intent and not from the response, so refreshes never
        // change it.
        officeNameView.setText(officeName);
    }

    private void initView() {
        initRefreshLayout();
        nameView = findViewById(R.id.tv_name);
        sexView = findViewById(R.id.tv_sex);
        ageView = findViewById(R.id.tv_age);
        officeNameView = findViewById(R.id.tv_office_name);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // 创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        adapter = new CheckDetailAdapter(this, details);
        recyclerView.setAdapter(adapter);
    }

    public void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Only onRefresh is given, and it reloads the detail.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadDetail();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkdetail);
        // initView runs before initData because initData writes to officeNameView, and
        // loadDetail's callbacks need refreshLayout.
        initView();
        initData();
        loadDetail();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.check_search);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onRightClick() {

    }
}
