/*
 * Shows a patient's initial-visit report list for one chosen hospital branch, with pull-to-refresh
 * and a tap-through to a detail screen. On creation it binds views, reads the saved branch id and
 * name and the patient passed in the intent, then fetches the branch list. A fetched branch
 * matching the saved id becomes the selection and triggers the report request. Tapping the patient
 * or hospital row fetches a list and opens a chooser for result, and onActivityResult stores the
 * pick and reloads reports. Parsed reports go into one shared list that the adapter, the
 * empty-state view and the item-click callback all read, and the chosen branch is written back to
 * preferences on pause.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.DhcReportAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.DhcReportItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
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
 * 初诊报告
 */
public class DhcReportActivity extends TitleBarActivity {
    private NoDataView noDataView;

    /**
     * Currently selected patient; null until passed in the intent or picked, and while null
     * pull-to-refresh is off and no reports load.
     */
    private Patient patient;
    private DhcReportAdapter reportAdapter;
    private ListView reportListView;
    private RefreshLayout refreshLayout;
    private View footView;
    /**
     * Shared by parseReports, the adapter and the item-click callback, which checks its tap index
     * against this list's size.
     */
    private ArrayList<DhcReportItem> reports = new ArrayList<>();
    private SharedPrefs sharedPref;
    /**
     * Restored from preferences in initData and used only by handleBranchList to rebuild
     * selectedBranch when this id is still in the fetched list.
     */
    private String selectedBranchId;
    private String selectedBranchName;
    /**
     * Branch whose reports are shown; reports are requested only while both this and patient are
     * non-null.
     */
    private BranchItem selectedBranch;
    private String userId;
    private RelativeLayout patientLayout,selectPatientLayout,hospitalLayout;
    private TextView tvName,tvPhone,tvPatient,tvHospital;
    private ImageView ivAvatar;
    /**
     * Cached branch list; once it is non-empty, tapping the hospital row opens the chooser without
     * a new request.
     */
    private ArrayList<BranchItem> branches = new ArrayList<>();

    /**
     * Passes the cached list and the current pick; request code 1 is handled in onActivityResult,
     * which reads the choice from the "branch" extra.
     */
    private void openBranchChooser() {
        Intent intent = new Intent(this, BranchChooseActivity.class);
        intent.putExtra("branchlist", branches);
        intent.putExtra("selectedBranch", selectedBranch);
        intent.putExtra("type", "7");
        this.startActivityForResult(intent, 1);
    }

    /**
     * 加载医院列表
     *
     * @param doOpenChooser 加载完成后，是否打开选择窗口
     */
    private void loadBranchList(final boolean doOpenChooser) {

        String url = Configuration.HTTP_HOST + "index/GetBranchList";

        // Failure is ignored, so with doOpenChooser false the saved branch is not restored and no
        // reports load until the user picks a hospital.
        HttpClient.request(this, url, RequestParams.getBranchListParams("7"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleBranchList(result, doOpenChooser);
            }

            @Override
            public void onResponseFail(String result) {

            }
        });
    }

    /**
     * 加载初诊报告列表
     */
    private void loadDhcReports() {
        // Every exit from this method, including both response callbacks, ends with
        // refreshLayout.finishRefresh(). Any new early return should keep that call.
        if (this.patient == null || this.selectedBranch == null) {
            this.refreshLayout.finishRefresh();
            return;
        }
        //状态为"2"的就诊人不加载报告
        if(patient.getPatient_status().equals("2")){
            reports.clear();
            refreshReportView();
            this.refreshLayout.finishRefresh();
            return;
        }

        String url = Configuration.HTTP_HOST + "Medical/GetDhcRecReports";

        // The request is keyed by the current patient id and branch id, so changing either in
        // onActivityResult calls this method again.
        HttpClient.request(this, url, RequestParams.getDhcRecReportsParams(this.patient.getPatient_id(), "", this.selectedBranch.getBranchId()), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                // parseReports leaves reports untouched on an undecodable or error response, and
                // refreshReportView then redraws the previous list.
                parseReports(result);
                //加载完成
                refreshReportView();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String result) {
                //加载完成
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Rebuilds branches from the response; with doOpenChooser it opens the chooser, or shows a
     * toast when the list is empty, and otherwise it restores the saved selection and loads
     * reports.
     */
    private void handleBranchList(String result, boolean doOpenChooser) {
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        // Only status code 0 counts as success; any other code shows the server's message and
        // keeps the old cached list.
        if (status.getStatus_code() == 0) {
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(json);
            this.branches.clear();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    BranchItem branch = new BranchItem(array.optJSONObject(i));
                    branches.add(branch);
                }
            }
            if (doOpenChooser) {
                if (branches != null && branches.size() > 0) {
                    openBranchChooser();
                } else {
                    EETOPINApplication.showToast2("暂无可选择的医院");
                }
            } else {
                // Reset first so a saved id missing from the new list leaves no selection, and
                // loadDhcReports then only ends the refresh. For example, a saved id "12" with
                // fetched ids "5" and "9" gives no selection.
                this.selectedBranch = null;
                if (branches != null) {
                    for (int i = 0; i < branches.size(); i++) {
                        if (branches.get(i).getBranchId().equals(selectedBranchId)) {
                            // Built from the stored id and name rather than taken from the list
                            // entry, so the shown name is the saved one.
                            selectedBranch = new BranchItem(selectedBranchId, selectedBranchName);
                            break;
                        }
                    }
                }

                if (selectedBranch != null) {
                    tvHospital.setText(selectedBranch.getBranchName());
                }

                //加载初诊报告数据
                loadDhcReports();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onRightClick() {

    }

    /**
     * A missing array still reaches onSuccess with an empty list, so the patient screen opens with
     * no entries; a decode failure or non-zero status goes to fail with a message.
     */
    private void parsePatients(String result, PatientListCallback listCallback) {
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            listCallback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            List<Patient> patients = new ArrayList<Patient>();
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(json);
            if (jsonArray != null)
                for (int i = 0; i < jsonArray.length(); i++) {
                    Patient p = new Patient(jsonArray.optJSONObject(i));
                    patients.add(p);
                }
            listCallback.onSuccess(patients);
        } else {
            listCallback.fail(status.getError_msg());
        }
    }

    /**
     * Switches the patient row between the name and phone view and the add prompt.
     */
    private void updatePatientView() {
        if(patient != null){
            selectPatientLayout.setVisibility(View.VISIBLE);
            tvPatient.setVisibility(View.GONE);
            tvName.setText(patient.getPatient_name());
            tvPhone.setText(patient.getPatient_phone());
            // setEnableRefresh is called with true only when a patient is set, and with false otherwise.
            refreshLayout.setEnableRefresh(true);
            ivAvatar.setImageResource(R.drawable.morentouxiang);
        }else{
            selectPatientLayout.setVisibility(View.GONE);
            tvPatient.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            ivAvatar.setImageResource(R.drawable.tianjia);
        }
    }

    /**
     * Has to run after every change to reports, since the adapter and the empty-state view both
     * depend on that list.
     */
    private void refreshReportView() {
        if (reports != null && reports.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        reportAdapter.setData(reports);
    }

    /**
     * Must run after initView, because updatePatientView and setAdapter use the views it binds.
     */
    private void initData() {
        sharedPref = SharedPrefs.getInstance("sharedpref",this);
        userId = sharedPref.getString("userId", "");
        selectedBranchId = sharedPref.getString("dhc_selected_branchId", "");
        selectedBranchName = sharedPref.getString("dhc_selected_branchName", "");
        // Patient passed by the caller under "data"; when absent the add prompt is shown.
        patient = (Patient)getIntent().getSerializableExtra("data");

        updatePatientView();

        reportAdapter = new DhcReportAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                // The adapter reports a tapped row as an Integer index; any other payload, or an
                // index outside reports, is ignored.
                if (!(data instanceof Integer))
                    return;
                int index = (int) data;
                if (index >= 0 && index < reports.size()) {
                    Intent intent = new Intent(DhcReportActivity.this, DhcReportDetailActivity.class);
                    intent.putExtra("dhcItem", (Serializable) reports.get(index));
                    startActivity(intent);
                }
            }
        });
        reportListView.setAdapter(reportAdapter);
    }

    private void initView() {
        noDataView = (NoDataView) findViewById(R.id.nodata);
        reportListView = (ListView) findViewById(R.id.report_listView);

        initRefreshLayout();
        // Inflated once and attached by parseReports when a response first yields reports.
        footView = LayoutInflater.from(this).inflate(R.layout.footview_data_over, null);
        ivAvatar = (ImageView) findViewById(R.id.iv_tianjia);
        patientLayout = (RelativeLayout) findViewById(R.id.layout_patinet);
        selectPatientLayout = (RelativeLayout) findViewById(R.id.layout_select_patient);
        hospitalLayout = (RelativeLayout) findViewById(R.id.layout_hospital);
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);

        // Both rows route their taps to this activity's onClick.
        patientLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);

    }

    public void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Overridden right after by updatePatientView in initData, based on whether a patient is
        // set; load-more is disabled, so onLoadMore has no work.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh without a selected branch only shows a prompt and calls finishRefresh(), the same
                // as the other early exits.
                if(selectedBranch == null){
                    EETOPINApplication.showToast2("请选择医院");
                    refreshLayout.finishRefresh();
                    return;
                }

                //加载初诊报告数据
                loadDhcReports();
            }
        });
    }

    /**
     * @方法描述:获取就诊人列表
     */
    public void fetchPatients(final PatientListCallback listCallback) {
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        // On failure the raw response text is handed to fail, which onClick shows as a toast.
        HttpClient.request(this, url, RequestParams.managePatientParams(userId), new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                listCallback.fail(result);
            }

            @Override
            public void onResponseSuccess(String result) {
                parsePatients(result, listCallback);
            }
        });
    }

    /**
     * Replaces reports only on status 0; an entry that fails getJSONObject is skipped and the rest
     * are kept.
     */
    protected void parseReports(String result) {
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(json);
            if (reports != null) {
                reports.clear();
            }
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        DhcReportItem item = new DhcReportItem(array.getJSONObject(i));
                        reports.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The footer-count check stops the footer from being added twice across refreshes;
            // once added, it stays attached on later refreshes.
            if (reports.size() > 0 && reportListView.getFooterViewsCount() == 0) {
                reportListView.addFooterView(footView);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser closed without RESULT_OK changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 0 comes from the patient row; a new patient reloads reports only if
                // a branch is already chosen.
                case 0: {  //就诊人
                    Patient p = (Patient) data.getSerializableExtra("patient");
                    if (p != null) {
                        patient = p;
                        updatePatientView();
                        if (selectedBranch != null) {
                            //加载初诊报告数据
                            loadDhcReports();
                        } else {
                            EETOPINApplication.showToast2("请选择医院");
                        }
                    }
                }
                break;
                case 1: {  //医院
                    // This local shadows the field; the field changes only when a branch came
                    // back, but reports reload in either case.
                    BranchItem selectedBranch = (BranchItem) data
                            .getSerializableExtra("branch");
                    if (selectedBranch != null) {
                        this.selectedBranch = selectedBranch;
                        tvHospital.setText(selectedBranch.getBranchName());
                    }

                    //加载初诊报告数据
                    loadDhcReports();
                }
                break;
            }
        }
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.layout_hospital:
                // Uses the cached list when present, otherwise fetches it and opens the chooser
                // once the response arrives.
                if (branches.size() > 0) {
                    openBranchChooser();
                } else {
                    loadBranchList(true);
                }
                break;
            case R.id.layout_patinet:
                fetchPatients(new PatientListCallback() {

                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            // Opened for any non-null list, even an empty one; the current
                            // patient's id goes under "id" only when one is set, and the pick
                            // returns with request code 0.
                            Intent i = new Intent(DhcReportActivity.this, PatientListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) list);
                            i.putExtra("from", 1);
                            if(patient != null)
                                i.putExtra("id",patient.getPatient_id());
                            i.putExtras(bundle);
                            startActivityForResult(i, 0);
                        }
                    }

                    @Override
                    public void fail(String result) {
                        EETOPINApplication.showToast2(result);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhc_report);

        // initView must precede initData, and the branch request comes last because
        // handleBranchList reads the stored branch id and writes tvHospital.
        initView();
        initData();

        //加载医院
        loadBranchList(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved under the same keys initData reads, so the next launch restores this branch if it
        // is still in the fetched list.
        if (selectedBranch != null) {
            sharedPref.putString("dhc_selected_branchId", selectedBranch.getBranchId());
            sharedPref.putString("dhc_selected_branchName", selectedBranch.getBranchName());
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "初诊报告";
    }

}
