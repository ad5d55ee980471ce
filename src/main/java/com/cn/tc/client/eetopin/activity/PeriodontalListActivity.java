/*
 * Shows a patient's periodontal records for one hospital branch, and lets the user pick another
 * patient or branch through other screens. onCreate builds the views, reads the saved user id, the
 * saved branch and the patient passed in, then fetches the branch list. When that list arrives,
 * the saved branch is restored and the first record load starts. Records are requested only when
 * both the patient and branch fields are set. They land in periodontalItems, which the adapter and
 * the detail screen both read. The chosen branch is saved in preferences on pause and read back on
 * the next launch.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.PeriodontalAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.PeriodontalItem;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selected patient and branch fields, both possibly null, gate every record request; the
 * branches list caches the last fetched branch list for the chooser.
 */
public class PeriodontalListActivity extends TitleBarActivity{

    private ListView listView;
    private RefreshLayout refreshLayout;
    private View footView;
    private NoDataView noDataView;
    private SharedPrefs sharedPrefs;
    private RelativeLayout patientLayout,selectPatientLayout,hospitalLayout;
    private ImageView patientAvatar;
    private TextView patientHintText,patientNameText,patientPhoneText,hospitalNameText;
    private String userId,branchId,branchName;
    private PeriodontalAdapter adapter;
    private Patient patient;
    private ArrayList<PeriodontalItem> periodontalItems = new ArrayList<>();
    private ArrayList<BranchItem> branches = new ArrayList<>();
    private BranchItem branch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhc_report);
        // initView has to run before initData: refreshPatientView and setAdapter there use the
        // views and the refresh layout that initView looks up.
        initView();
        initData();
        // Passing false means the reply restores the saved branch and starts the first record
        // load, instead of opening the chooser.
        loadBranchList(false);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "牙周档案";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void onRightClick() {
    }

    private void initData(){
        // The saved branch id and name are only matched against the server list later, in
        // handleBranchResponse; until then the branch field stays null.
        sharedPrefs = SharedPrefs.getInstance("sharedpref", PeriodontalListActivity.this);
        userId = sharedPrefs.getString("userId", "");
        branchId = sharedPrefs.getString("periodontal_branchId", "");
        branchName = sharedPrefs.getString("periodontal_branchName", "");
        // The extra may be absent, leaving patient null; refreshPatientView then shows the
        // add-patient hint and turns off pull-to-refresh.
        patient = (Patient)getIntent().getSerializableExtra("data");
        refreshPatientView();
        // The adapter reports clicks as a plain Object, so openPeriodontalDetail checks that it is
        // an Integer position before using it.
        adapter = new PeriodontalAdapter(PeriodontalListActivity.this,o -> openPeriodontalDetail(o));
        listView.setAdapter(adapter);
    }
    private void initView() {
        noDataView = (NoDataView) findViewById(R.id.nodata);//没数据页
        noDataView.setText("该就诊人近3年内在当前院区无牙周档案记录");
        noDataView.setIconMarginTop(28);
        listView = (ListView) findViewById(R.id.report_listView);
        // The footer is inflated with no parent and is attached to the list only once records are
        // shown, in handlePeriodontalResponse.
        footView = LayoutInflater.from(PeriodontalListActivity.this).inflate(R.layout.footview_data_over, null);
        //智能刷新和加载
        initRefreshLayout();
        patientAvatar = (ImageView) findViewById(R.id.iv_tianjia);
        patientLayout = (RelativeLayout) findViewById(R.id.layout_patinet);
        selectPatientLayout =(RelativeLayout) findViewById(R.id.layout_select_patient);
        hospitalLayout = (RelativeLayout) findViewById(R.id.layout_hospital);
        patientHintText = (TextView) findViewById(R.id.tv_patient);
        patientNameText = (TextView) findViewById(R.id.tv_name);
        patientPhoneText = (TextView) findViewById(R.id.tv_phone);
        hospitalNameText = (TextView) findViewById(R.id.tv_hospital);

        // Both rows route to this activity's onClick, which tells them apart by view id.
        patientLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
    }

    /**
     * 初始化刷新和加载
     */
    public void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // This flag is switched again by refreshPatientView, so pull-to-refresh stays on only
        // while a patient is selected.
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout l) {//刷新
                // A patient can be set while no branch is chosen yet; the spinner must still be
                // stopped here or it keeps showing.
                if(branch == null){
                    EETOPINApplication.showToast2("请选择医院");
                    refreshLayout.finishRefresh();
                    return;
                }
                loadPeriodontalList();

            }

            @Override
            public void onLoadMore(RefreshLayout l) {//加载更多

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case  R.id.layout_patinet :
                // The patient list is fetched fresh on each tap, and the picker opens only after
                // it arrives; a failed fetch just shows the error message.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if(list==null){
                            return;
                        }else{
                            Intent intent=new Intent(PeriodontalListActivity.this,PatientListActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("list",(Serializable) list);
                            // The current patient id is passed so the picker can tell which
                            // patient is selected; request code 0 is matched in onActivityResult.
                            intent.putExtra("from",1);
                            if(patient != null){
                                intent.putExtra("id",patient.getPatient_id());
                            }
                            intent.putExtras(bundle);
                            startActivityForResult(intent,0);
                        }
                    }
                    @Override
                    public void fail(String msg) {
                        EETOPINApplication.showToast2(msg);
                    }
                });
                break;
            case R.id.layout_hospital:
                // The branch list cached at startup is reused; if it is empty, it is fetched again
                // with isChange true, which opens the chooser once it arrives.
                if(branches.size() > 0){
                    openBranchChooser();
                }else{
                    loadBranchList(true);
                }


                break;
        }
    }
    /**
     * 查询牙周档案
     */
    private void loadPeriodontalList(){
        // Both ids go into the request, so either one missing ends the load with only the finishRefresh()
        // call.
        if(patient == null || branch == null){
            refreshLayout.finishRefresh();
            return;
        }
        // Status "2" skips the request and clears the rows shown before.
        if (patient.getPatient_status().equals("2")) {
            //状态为2时不请求，直接结束刷新
            periodontalItems.clear();
            refreshListView();
            refreshLayout.finishRefresh();
            return;
        }
        // Every exit path calls finishRefresh, so the pull-to-refresh spinner never stays stuck.
        // On failure the rows shown before are kept.
        HttpClient.request(PeriodontalListActivity.this, Configuration.HTTP_HOST + "periodontal/list", RequestParams.getPeriodontalListParams(patient.getPatient_id(),branch.getBranchId()), new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseSuccess(String response) {
                // Parsing comes before refreshListView, so the no-data view and the adapter see
                // the new list.
                handlePeriodontalResponse(response);
                refreshListView();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 获取就诊人列表
     */
    public void loadPatients(final PatientListCallback callback) {
        // Results come back only through the callback: handlePatientResponse calls either
        // onSuccess or fail, never both.
        HttpClient.request(PeriodontalListActivity.this, Configuration.HTTP_HOST + "patient/managePatient", RequestParams.getManagePatientParams(userId), new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {
                callback.fail(msg);
            }

            @Override
            public void onResponseSuccess(String response) {
                handlePatientResponse(response,callback);
            }
        });
    }

    protected void handlePeriodontalResponse(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        // An unreadable reply returns here without clearing, so the old rows stay on screen.
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(object);
            if (periodontalItems != null) {
                // The list is cleared only after a status code of 0, so an error reply leaves the
                // previous records in place.
                periodontalItems.clear();
            }
            if (bizobj_JSONArray != null && bizobj_JSONArray.length() > 0) {
                for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                    // An element that fails to parse is skipped, so the list can hold fewer items
                    // than the array; for example, 5 elements with 1 bad one give 4 rows.
                    try {
                        PeriodontalItem item = new PeriodontalItem(bizobj_JSONArray.getJSONObject(i));
                        periodontalItems.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The footer count check stops the same footer from being added again on every
                // refresh.
                if (periodontalItems.size() > 0 && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footView);
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void refreshPatientView() {
        if (patient != null) {
            selectPatientLayout.setVisibility(View.VISIBLE);
            patientHintText.setVisibility(View.GONE);
            patientNameText.setText(patient.getPatient_name());
            patientPhoneText.setText(patient.getPatient_phone());
            // A selected patient enables pull-to-refresh, and no patient disables it. This
            // overrides the setting from initRefreshLayout.
            refreshLayout.setEnableRefresh(true);
            patientAvatar.setImageResource(R.drawable.morentouxiang);
        } else {
            selectPatientLayout.setVisibility(View.GONE);
            patientHintText.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            patientAvatar.setImageResource(R.drawable.tianjia);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // This local variable shadows the field, so the field is set through
                    // this.patient. A null result keeps the current patient and skips the reload.
                    Patient patient =  (Patient) data.getSerializableExtra("patient");
                    if(patient != null){
                        this.patient = patient;
                        refreshPatientView();
                        if(branch != null){
                            loadPeriodontalList();
                        }else{
                            EETOPINApplication.showToast2("请选择医院");
                        }

                    }
                    return;
                case 1:
                    // As with the patient, the local variable shadows the field. The reload runs
                    // even when no branch came back; loadPeriodontalList then just ends the
                    // refresh if the field is still null.
                    BranchItem branch = (BranchItem) data.getSerializableExtra("branch");
                    if(branch != null){
                        this.branch = branch;
                        hospitalNameText.setText(branch.getBranchName());
                    }
                    loadPeriodontalList();
                    return;

            }
        }
    }

    private void handlePatientResponse(String response,final PatientListCallback callback) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            // An absent array still gives onSuccess an empty, non-null list.
            List<Patient> patientList = new ArrayList<>();
            JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(object);
            if (bizobj_JSONArray != null) {
                for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                    patientList.add(new Patient(bizobj_JSONArray.optJSONObject(i)));
                }
            }
            callback.onSuccess(patientList);
        } else {
            callback.fail(status.getError_msg());
        }
    }
    private void loadBranchList(boolean isChange){
        // The type code "11" is also sent to the branch chooser as its "type" extra. A failed
        // request is ignored, so the branch list stays as it was.
        HttpClient.request(PeriodontalListActivity.this, Configuration.HTTP_HOST + "index/GetBranchList", RequestParams.getBranchListParams("11"), new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {

            }

            @Override
            public void onResponseSuccess(String response) {
                handleBranchResponse(response,isChange);
            }
        });
    }
    private void handleBranchResponse(String response,boolean isChange){
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(object);
            // The cache is replaced, not appended, so repeated fetches don't duplicate branches.
            branches.clear();
            if (bizobj_JSONArray != null) {
                for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                    BranchItem branch  = new BranchItem(bizobj_JSONArray.optJSONObject(i));
                    branches.add(branch);
                }
            }
            if(isChange){
                if(branches != null && branches.size() > 0){
                    openBranchChooser();
                }else{
                    EETOPINApplication.showToast2("暂无可选择的医院");
                }
            }else{
                // Reset first, so a saved branch that is no longer offered leaves no branch
                // selected and the user must pick one.
                this.branch = null;
                if(branches != null){
                    for(int i = 0; i < branches.size(); i++){
                        // This assignment goes to the field, because the loop variable named
                        // branch above is out of scope here. The item is built from the saved id
                        // and name, not taken from the list.
                        if(branches.get(i).getBranchId().equals(branchId)){
                            branch = new BranchItem(branchId,branchName);
                            break;
                        }
                    }
                }
                if(branch != null){
                    hospitalNameText.setText(branch.getBranchName());
                }
                // Called even without a match; loadPeriodontalList then only ends the refresh,
                // since the branch or the patient is missing.
                loadPeriodontalList();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Only a chosen branch is saved, so leaving with no branch keeps whatever was saved
        // before.
        if(branch != null){
            sharedPrefs.putString("periodontal_branchId",branch.getBranchId());
            sharedPrefs.putString("periodontal_branchName",branch.getBranchName());
        }
    }
    /**
     * 跳转牙周记录详情
     * @param position
     */
    private void openPeriodontalDetail(Object position){
        if (!(position instanceof Integer)) {
            return;
        }
        int index = (int) position;
        // The bounds check covers a position that no longer fits after periodontalItems was
        // cleared or reloaded.
        if(index >= 0 && index < periodontalItems.size()){
            Intent intent = new Intent(PeriodontalListActivity.this, PeriodontalDetailActivity.class);
            intent.putExtra("periodontalItem", periodontalItems.get(index));
            startActivity(intent);
        }
    }
    /**
     * 刷新列表和无数据提示
     */
    private void refreshListView() {
        if (periodontalItems != null && periodontalItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the same list object the activity keeps and clears, so later changes to
        // periodontalItems are shared with it.
        adapter.setList(periodontalItems);
    }
    private void openBranchChooser(){
        Intent intent = new Intent(PeriodontalListActivity.this, BranchChooseActivity.class);
        // The current selection is passed along so the chooser can mark it; request code 1 sends
        // the result to the branch case in onActivityResult.
        intent.putExtra("branchlist", branches);
        intent.putExtra("selectedBranch", branch);
        intent.putExtra("type", "11");
        startActivityForResult(intent, 1);
    }
}
