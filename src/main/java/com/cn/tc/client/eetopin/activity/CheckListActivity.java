/*
 * Shows the report list for a chosen patient at a chosen hospital branch, with pull-to-refresh.
 * onCreate binds the views and sets up the refresh layout and adapter. It reads a branch id and
 * name saved under "checklist_" keys, separate from the inpatient-order screen, takes any patient
 * from the intent, then loads branches. parseBranches restores the saved branch when it is still
 * listed and calls loadCheckList, which sends a request only when both patient and selectedBranch
 * are set. The parsed reports land in checkItems, which the adapter, the empty view and the item
 * click callback all read. Patient and branch results from the picker activities (codes 0 and 1)
 * each trigger a reload, and onPause saves the branch.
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
import com.cn.tc.client.eetopin.adapter.CheckListAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CheckListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListActivity extends TitleBarActivity {
    private RelativeLayout patientLayout, selectedPatientLayout, hospitalLayout;
    private TextView patientHintView, patientNameView, patientPhoneView, hospitalNameView;
    private ImageView patientAddIcon;
    private NoDataView emptyView;
    private ListView listView;
    private View footerView;
    private RefreshLayout refreshLayout;

    private SharedPrefs prefs;
    private CheckListAdapter adapter;
    private Patient patient;
    private BranchItem selectedBranch;
    private String selectedBranchId, selectedBranchName, userId;
    /**
     * Shared list of loaded reports. parseCheckList fills it, updateEmptyState checks it, and the
     * adapter callback indexes into it by position.
     */
    private ArrayList<CheckListItem> checkItems = new ArrayList<>();
    private ArrayList<BranchItem> branches = new ArrayList<>();
    /**
     * pageIndex starts at 1 and is only ever set back to 1 by a refresh, so each request asks for
     * the first page of up to 100 reports, and a successful non-empty response replaces the list.
     */
    private int pageIndex = 1;
    private int pageSize = 100;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        this.finish();
    }

    @Override
    protected String getTitleText() {
        return "报告单查询";
    }

    @Override
    protected void setupButtons(ImageView imgvRight, ImageView imgvRight2) {

    }


    /**
     * Same as the branch chooser elsewhere, but with this screen's type string; the choice returns
     * through onActivityResult with request code 1.
     */
    private void openBranchChooser(){
        Intent intent = new Intent(this, BranchChooseActivity.class);
        intent.putExtra("branchlist", branches);
        intent.putExtra("selectedBranch", selectedBranch);
        intent.putExtra("type", "3");
        startActivityForResult(intent, 1);
    }

    /**
     * 加载可选的医院列表
     */
    private void loadBranches(final boolean openChooser){
        String url = Configuration.HTTP_HOST + "index/GetBranchList";
        Map<String, String> params = RequestParams.getBranchListParams("3");
        // Both refresh indicators are stopped on success and on failure, so a pull that triggered
        // this load never stays spinning.
        HttpClient.request(this, url, params, new com.cn.tc.client.eetopin.callback.ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                parseBranches(response, openChooser);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String message) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 加载报告单列表
     */
    private void loadCheckList(){
        // Without both a patient and a branch, no request is made and the refresh indicator is not
        // stopped here; callers either stop it themselves or did not start it.
        if (patient != null && selectedBranch != null) {
            String url = Configuration.HTTP_HOST + "checkList/getCheckList";
            // The page values are sent as strings, so the defaults become "1" and "100"; the
            // second argument is always an empty string here.
            Map<String, String> params = RequestParams.getCheckListParams(patient.getPatient_id(), "", selectedBranch.getBranchId(), pageIndex + "", pageSize + "");
            HttpClient.request(this, url, params, new com.cn.tc.client.eetopin.callback.ResponseCallback() {
                @Override
                public void onResponseSuccess(String response) {
                    // Parsing comes before updateEmptyState, because the empty view depends on the
                    // checkItems size after parsing.
                    parseCheckList(response);
                    updateEmptyState();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }

                @Override
                public void onResponseFail(String message) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }

    /**
     * 解析医院列表数据
     * @param openChooser 是否打开医院选择框
     */
    private void parseBranches(String response, boolean openChooser){
        JSONObject jObject = DecryptionUtils.transtoObject(response);
        if (jObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jObject);
        if (status.getStatus_code() == 0) {
            JSONArray branchArray = JsonUtils.getBIZOBJ_JSONArray(jObject);
            branches.clear();
            if (branchArray != null) {
                for (int i = 0; i < branchArray.length(); i++) {
                    BranchItem branch = new BranchItem(branchArray.optJSONObject(i));
                    branches.add(branch);
                }
            }
            // Restore mode drops a saved branch that is no longer offered, then loads the report
            // list. That load does nothing if no patient was passed in the intent.
            if (!openChooser){
                selectedBranch = null;
                for (int i = 0; i < branches.size(); i++) {
                    if (branches.get(i).getBranchId().equals(selectedBranchId)) {
                        // Built from the stored id and name, so the displayed hospital name is the
                        // one saved by onPause, not the server's current name.
                        selectedBranch = new BranchItem(selectedBranchId, selectedBranchName);
                        break;
                    }
                }
                if (selectedBranch != null) {
                    hospitalNameView.setText(selectedBranch.getBranchName());
                }
                loadCheckList();
            } else {
                if (branches != null && branches.size() > 0) {
                    openBranchChooser();
                } else {
                    EETOPINApplication.showToast2("暂无可选择的医院");
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }


    /**
     * 解析check列表
     */
    private void parseCheckList(String response){
        JSONObject jObject = DecryptionUtils.transtoObject(response);
        if (jObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jObject);
        if (status.getStatus_code() == 0) {
            JSONArray recordArray = JsonUtils.getBIZOBJ_JSONArray(jObject);
            if (recordArray != null) {
                // Only the first page clears the list, so a later page would append. A response
                // with no array leaves the previous reports in place.
                if (pageIndex == 1) {
                    checkItems.clear();
                }
                // An empty array on page 1 has already cleared checkItems, so updateEmptyState
                // then shows the empty view.
                if (recordArray.length() > 0) {
                    for (int i = 0; i < recordArray.length(); i++) {
                        CheckListItem checkItem = new CheckListItem(recordArray.optJSONObject(i));
                        checkItems.add(checkItem);
                    }
                    // The end-of-data footer is added at most once; checking getFooterViewsCount
                    // stops repeated refreshes from stacking footers.
                    if (checkItems.size() > 0 && listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    adapter.setData(checkItems);
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }



    private void parsePatients(String response, PatientListCallback l){
        JSONObject jObject = DecryptionUtils.transtoObject(response);
        if (jObject == null) {
            l.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jObject);
        if (status.getStatus_code() == 0) {
            List<Patient> patientList = new ArrayList<>();
            JSONArray patientArray = JsonUtils.getBIZOBJ_JSONArray(jObject);
            if (patientArray != null) {
                for (int i = 0; i < patientArray.length(); i++) {
                    Patient patientItem = new Patient(patientArray.optJSONObject(i));
                    patientList.add(patientItem);
                }
            }
            l.onSuccess(patientList);
        } else {
            l.fail(status.getError_msg());
        }
    }

    /**
     * Pull-to-refresh is allowed only while a patient is selected. This needs refreshLayout, which
     * initView creates before initData calls this method.
     */
    private void refreshPatientViews(){
        if (patient != null) {
            selectedPatientLayout.setVisibility(View.VISIBLE);
            patientHintView.setVisibility(View.GONE);
            patientNameView.setText(patient.getPatient_name());
            patientPhoneView.setText(patient.getPatient_phone());
            refreshLayout.setEnableRefresh(true);
            patientAddIcon.setImageResource(R.drawable.morentouxiang);
        } else {
            selectedPatientLayout.setVisibility(View.GONE);
            patientHintView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            patientAddIcon.setImageResource(R.drawable.tianjia);
        }
    }

    /**
     * Shows the no-data view whenever checkItems is empty, then tells the adapter to redraw from
     * its data.
     */
    private void updateEmptyState(){
        if (checkItems != null && checkItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        selectedBranchId = prefs.getString("checklist_selected_branchId", "");
        selectedBranchName = prefs.getString("checklist_selected_branchName", "");
        patient = (Patient) getIntent().getSerializableExtra("data");
        refreshPatientViews();
        // The adapter reports a tapped row's position as an Integer. Non-Integer data, positions
        // outside checkItems, and items with no checklist id are ignored. An item opens
        // CheckDetailActivity only when its status is "1", and it passes the checklist id,
        // sub-hospital id and office name.
        adapter = new CheckListAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                if (!(data instanceof Integer)) return;
                int pos = ((Integer) data).intValue();
                if (pos < 0 || pos >= checkItems.size()) return;
                CheckListItem item = checkItems.get(pos);
                if (item == null || item.getChecklist_id() == null) return;

                if (!item.getStatus().equals("1")) return;
                Intent intent = new Intent();
                intent.setClass(CheckListActivity.this, CheckDetailActivity.class);
                intent.putExtra("checklist_id", item.getChecklist_id());
                intent.putExtra("subhospital_id", item.getSubHospitalId());
                intent.putExtra("office_name", item.getOffice_name());
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
    }

    private void initView() {
        emptyView = (NoDataView) this.findViewById(R.id.nodata);
        listView = (ListView) findViewById(R.id.report_listView);
        // Inflated without a parent so that parseCheckList can attach it to the list later as a
        // footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_data_over, null);
        // Must come before initData, which toggles refresh through refreshPatientViews.
        setupRefreshLayout();

        patientLayout = (RelativeLayout) this.findViewById(R.id.layout_patinet);
        selectedPatientLayout = (RelativeLayout) this.findViewById(R.id.layout_select_patient);
        hospitalLayout = (RelativeLayout) this.findViewById(R.id.layout_hospital);
        patientHintView = (TextView) this.findViewById(R.id.tv_patient);
        patientNameView = (TextView) this.findViewById(R.id.tv_name);
        patientPhoneView = (TextView) this.findViewById(R.id.tv_phone);
        hospitalNameView = (TextView) this.findViewById(R.id.tv_hospital);
        patientAddIcon = (ImageView) this.findViewById(R.id.iv_tianjia);
        patientLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
    }

    public void setupRefreshLayout() {
        refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Load-more is switched off, so onLoadMore never fires and paging never moves past the
        // first page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                            @Override
                            public void onRefresh(RefreshLayout refreshlayout) {
                                // With no branch, the refresh is ended at once, since
                                // loadCheckList would send nothing and so never call
                                // finishRefresh.
                                if (selectedBranch == null) {
                                    EETOPINApplication.showToast2("请选择医院");
                                    refreshLayout.finishRefresh();
                                    return;
                                }
                                // Resetting to 1 makes parseCheckList clear the old reports before
                                // adding the new ones.
                                pageIndex = 1;
                                loadCheckList();
                            }

                            @Override
                            public void onLoadMore(RefreshLayout refreshlayout) {
                            }
                        }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        initView();
        initData();
        loadBranches(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes under the checklist_ keys that initData reads, and only when a branch exists, so
        // an empty selection never overwrites the stored one.
        if (selectedBranch != null) {
            prefs.putString("checklist_selected_branchId", selectedBranch.getBranchId());
            prefs.putString("checklist_selected_branchName", selectedBranch.getBranchName());
        }
    }

    /**
     * Fetches this user's patients on every tap; both transport and parse failures end in l.fail,
     * which shows a toast.
     */
    public void loadPatients(final PatientListCallback l){
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        Map<String, String> params = RequestParams.getManagePatientParams(userId);
        HttpClient.request(this, url, params, new com.cn.tc.client.eetopin.callback.ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                parsePatients(response, l);
            }

            @Override
            public void onResponseFail(String message) {
                l.fail(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == this.RESULT_OK){
            switch (requestCode){
                // Request code 0 is the patient picker. A new patient reloads the reports right
                // away if a branch is already chosen; otherwise it prompts for a hospital.
                case 0:
                    Patient p = (Patient) data.getSerializableExtra("patient");
                    if (p != null) {
                        this.patient = p;
                        refreshPatientViews();
                        if (selectedBranch != null){
                            loadCheckList();
                        } else {
                            EETOPINApplication.showToast2("请选择医院");
                        }
                    }
                    break;
                // Request code 1 is the branch chooser. loadCheckList runs even if no branch came
                // back, and it then requests only when both patient and branch are set.
                case 1:
                    BranchItem branch = (BranchItem) data.getSerializableExtra("branch");
                    if(branch != null) {
                        this.selectedBranch = branch;
                        hospitalNameView.setText(branch.getBranchName());
                    }
                    loadCheckList();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.layout_patinet:
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        // Unlike an empty result being opened, an empty or null patient list here
                        // opens nothing and gives no message.
                        if (patients != null && patients.size() > 0){
                            Intent intent =  new Intent(CheckListActivity.this, PatientListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) patients);
                            intent.putExtra("from", 1);
                            if(patient != null) {
                                intent.putExtra("id", patient.getPatient_id());
                            }
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case R.id.layout_hospital:
                // Uses the cached branches when present; otherwise it loads them with openChooser
                // true, so the chooser opens after parsing or a "no hospital" toast appears.
                if (branches.size() > 0){
                    openBranchChooser();
                } else {
                    loadBranches(true);
                }
                break;
            default:
                break;

        }
    }
}
