/*
 * Lists the user's patients. Depending on the integer "from" extra, a tapped row either opens that
 * patient's details (0) or returns the patient to the caller (1, 2, 3) after checks for that mode.
 * The list starts from the "list" extra and is reloaded from the manage-patient endpoint by
 * pull-to-refresh or an "ACTION_REFRESH_PATIENT" broadcast. A single patients list is given to the
 * adapter, so reloads clear and refill it in place, and updateEmptyState then sets the add button,
 * empty view and notice and notifies the adapter. Details open under request code 100, and a
 * deletion reported back removes that row locally.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.PatientAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientListActivity extends TitleBarActivity {
    private LinearLayout addButton;
    private NoDataView emptyView;
    private TextView noticeText;
    private PatientAdapter patientAdapter;
    /**
     * This instance is handed to PatientAdapter in initView; handlePatientList and
     * onActivityResult change it in place rather than assigning a new list.
     */
    List<Patient> patients; 
    /**
     * -1 when absent; for -1 or any value outside 0 to 3, tapping a row does nothing.
     */
    private int from;
    private String sourceId,userId;
    private RefreshLayout refreshLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy, so refreshes by broadcast only happen
     * while the activity exists.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }

            if(intent.getAction().equals("ACTION_REFRESH_PATIENT")){
                loadPatients();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list);
        Bundle bundle = getIntent().getExtras();
        // The "list" extra may be absent. In that case an empty list is used, so the adapter and
        // later loads share the same list.
        patients = (List<Patient>) bundle.getSerializable("list");
        if (patients == null) {
            patients = new ArrayList<>();
        }
        from = getIntent().getIntExtra("from",-1);
        sourceId = getIntent().getStringExtra("id");
        initView();
        initData();
        updateEmptyState();
        registerRefreshReceiver();
    }

    private void initData(){
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPrefs.getString("userId", "");
    }

    private void initView() {
        // Modes 1 and 2 pick a patient for a caller, so they get a selection title; every other
        // value gets the management title.
        if(from==1 || from ==2){
            titleView.setText("选择就诊人");
        }else {
            titleView.setText("就诊人管理");
        }
        noticeText = (TextView) findViewById(R.id.tv_notice);
        emptyView = (NoDataView) findViewById(R.id.layout_nodata);
        addButton = (LinearLayout) findViewById(R.id.btn_add);
        // This button and addButton both start AddPatientActivity without waiting for a result;
        // the list only updates afterwards through pull-to-refresh or the refresh broadcast.
        emptyView.setEmptyState("还没有添加接诊人", R.drawable.icon_empty, "添加就诊人", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientListActivity.this, AddPatientActivity.class);
                startActivity(intent);
            }
        });
        ListView patientListListView = (ListView) findViewById(R.id.listview);
        patientListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(patients!=null){
                    Patient patient = patients.get(position);
                    // Mode 0 fetches the full patient record from the server first and opens
                    // details only when that request succeeds.
                    if(from==0){
                        requestPatientDetail(patient.getPatient_id(), patient.getIs_master(), position);
                    }else if(from ==1){
                        // Modes 1 and 2 reject patients with status "2". Mode 2 also rejects
                        // patients whose unauthorized_register and is_certified are both "0".
                        if (patient.getPatient_status().equals("2")) {
                            EETOPINApplication.showToast2("该就诊人实名认证未通过，已失效");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("patient", patient);
                        setResult(RESULT_OK, intent);
                        finish();

                    }else if(from ==2){
                        if (patient.getPatient_status().equals("2")) {
                            EETOPINApplication.showToast2("该就诊人实名认证未通过，已失效");
                            return;
                        }
                        if(patient.getUnauthorized_register().equals("0") && patient.getIs_certified().equals("0")){
                            EETOPINApplication.showToast2("该就诊人实名未认证，请携带身份证至医院认证");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("patient", patient);
                        setResult(RESULT_OK, intent);
                        finish();

                    }else if(from == 3){
                        // Mode 3 checks only the break-appointment flag and shows the server's
                        // break message; "1".equals tolerates a null flag.
                        if("1".equals(patient.getBreak_appoint())){
                            EETOPINApplication.showToast2(patient.getBreak_msg());
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("patient", patient);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        // Must run before any refresh can call loadPatients, since loadPatients stops the spinner
        // through refreshLayout.
        initRefresh();
        patientAdapter = new  PatientAdapter(this,patients,from,sourceId);
        patientListListView.setAdapter(patientAdapter);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is PatientDetailActivity, which returns RESULT_OK with the row position
        // after a delete; the row is removed locally without reloading.
        if(requestCode==100 && resultCode==RESULT_OK){
            int position = data.getIntExtra("position",-1);
            if(position!=-1){
                patients.remove(position);
                updateEmptyState();
            }
        }
    }

    @Override
    protected void   onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected String getTitleText() {
        // Left empty because initView sets titleView directly according to from.
        return "";
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent(PatientListActivity.this, AddPatientActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * isMaster and position come from the list row. The master flag is copied onto the fetched
     * patient, and position is passed to the detail screen so a delete can be mapped back to the
     * row. A failed request does nothing.
     */
    private void requestPatientDetail(String patientId, final String isMaster, final int position){
        HttpClient.requestWithContext(this, Configuration.HTTP_HOST + "patient/patientDetail", RequestParams.patientDetailParams(patientId), new ResponseCallback
                () {
            @Override
            public void onResponseFail(String error) {

            }

            @Override
            public void onResponseSuccess(String responses) {
                handleDetailResult(responses, isMaster,position);
            }
        });
    }

    private void registerRefreshReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_PATIENT");
        // Protected by a permission, so only senders holding it can trigger a reload.
        registerReceiver(refreshReceiver,filter,"com.cn.tc.client.eetopin.mypermission",null);
    }

    private void initRefresh(){

        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; load-more is disabled and its callback is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadPatients();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }
    /**
     * 获取就诊人状况列表
     */
    private void loadPatients(){
        HttpClient.request( Configuration.HTTP_HOST + "patient/managePatient",
                RequestParams.managePatientParams(userId), new ResponseCallback() {
                    @Override
                    public void onResponseFail(String error) {
                        // finishRefresh runs on both paths so the refresh indicator always stops.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String responses) {
                        handlePatientList(responses);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void handleDetailResult(String json, String isMaster, int position) {
        JSONObject bizOBJJson = DecryptionUtils.transtoObject(json);
        if (bizOBJJson == null){
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(bizOBJJson);
        if (jsonStatus.getStatus_code() == 0) {
            JSONObject jb = JsonUtils.getBIZOBJ_JSONObject(bizOBJJson);
            Patient tmp = new Patient(jb);
            Intent intent = new Intent();
            intent.setClass(PatientListActivity.this, PatientDetailActivity.class);
            tmp.setIs_master(isMaster);
            intent.putExtra("data", tmp);
            intent.putExtra("position",position);
            startActivityForResult(intent, 100);
        } else {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    private void handlePatientList(String json){
        JSONObject bizOBJJson = DecryptionUtils.transtoObject(json);
        if (bizOBJJson == null){
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(bizOBJJson);
        if (jsonStatus.getStatus_code() == 0) {
            // Cleared in place so the adapter, which holds this list, sees the new data.
            if (patients == null) {
                patients = new ArrayList<>();
            } else {
                patients.clear();
            }
            // If the reply has no array the list ends up empty. If the status is not 0, the
            // current list is left unchanged.
            List<Patient> list = new ArrayList<>();
            JSONArray ja = JsonUtils.getBIZOBJ_JSONArray(bizOBJJson);
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    list.add(new Patient(ja.optJSONObject(i)));
                }
            }
            patients.addAll(list);
            updateEmptyState();
        } else {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    private void updateEmptyState(){
        // Counts non-primary patients and hides the add button at five or more; for example, a
        // primary patient plus five others gives 5 and hides it, and with four others it stays
        // visible. Null entries are not counted.
        if(patients!=null && patients.size()>0){
            int count = 0;
            for(int i=0;i<patients.size();i++){
                if(patients.get(i)!=null && !patients.get(i).getIs_master().equals("1"))
                    count++;
            }
            if (count >= 5){
                addButton.setVisibility(View.GONE);
            }else {
                addButton.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            noticeText.setVisibility(View.VISIBLE);
        }else {
            // With no patients the add button is hidden, because the empty view offers its own add
            // action.
            addButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.GONE);
        }
        // Runs on every call so the list view matches patients after any reload or removal.
        patientAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerRefreshReceiver in onCreate.
        unregisterReceiver(refreshReceiver);
    }
}
