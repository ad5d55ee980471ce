/*
 * Lets the user pick a patient and a hospital branch, then lists that patient's hospitalization
 * records at that branch. Tapping a record opens HospitalRecordDetailActivity with the record and
 * both IDs. The patient can arrive as the "data" extra, while the branch starts unset. The patient
 * picker (request code 0) runs after fetchPatients, and the branch picker (request code 1) runs on
 * the cached or freshly fetched branch list. onActivityResult stores the choice, refreshSelection
 * updates the header, and fetchRecords runs once both choices exist. The records go into the list
 * the adapter was built with, and updateEmptyState then switches between the list and the empty
 * view.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.adapter.HospitalRecordAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.HospitalRecordBean;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 住院记录
 */
public class HospitalRecordsStartActivity extends TitleBarActivity {
    private RelativeLayout rl_add_jiuzhenren,layout_hospital,layout_select_patient;
    private ImageView iv;
    private TextView tv_name,tv_phone,tv_patient,tv_hos;
    /**
     * Branch cache, filled by parseBranchList. Once it is non-empty, later taps on the hospital
     * row open the chooser without a request.
     */
    private ArrayList<BranchItem> branchlist = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private HospitalRecordAdapter recordAdapter;
    private RecyclerView listView;
    /**
     * Passed to the adapter at construction. parseRecordList clears and refills this same
     * instance, and item clicks index into it by position.
     */
    private List<HospitalRecordBean> list = new ArrayList<>();
    private NoDataView emptyView;
    private String user_id;
    private SharedPrefs sharedPrefHelper;
    /**
     * fetchRecords reads IDs from both selections. The branch is only ever set from the branch
     * chooser's result.
     */
    private Patient selected_patient;
    private BranchItem selected_branch;
    /**
     * "Data over" footer, added to the adapter at most once.
     */
    private View footview;

    @Override
    protected String getTitleText() {
        return "住院记录";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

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
        setContentView(R.layout.activity_hospital_record);
        initView();
        initData();

    }

    /**
     * The user ID comes from the "sharedpref" store, with "" as the default, and is sent when
     * fetching patients. No branch is chosen yet, so no records load here.
     */
    private void initData() {
        sharedPrefHelper = SharedPrefs.getInstance("sharedpref",this);
        user_id = sharedPrefHelper.getString("userId", "");
        selected_patient = (Patient) getIntent().getSerializableExtra("data");
        refreshSelection();
    }

    private void initView() {
        // Inflated once with no parent and reused each time a footer is needed.
        footview=LayoutInflater.from(this).inflate(R.layout.footview_data_over,null);
        rl_add_jiuzhenren=findViewById(R.id.rl_add_jiuzhenren);
        layout_hospital=findViewById(R.id.layout_hospital);
        layout_select_patient=findViewById(R.id.layout_select_patient);
        iv=findViewById(R.id.iv_tianjia);
        tv_name=findViewById(R.id.tv_name);
        tv_phone=findViewById(R.id.tv_phone);
        tv_patient=findViewById(R.id.tv_patient);
        layout_hospital=findViewById(R.id.layout_hospital);
        tv_hos=findViewById(R.id.tv_hospital);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.layout_nodata);
        listView = findViewById(R.id.listview);
        // Both rows send their clicks to this activity's onClick.
        layout_hospital.setOnClickListener(this);
        rl_add_jiuzhenren.setOnClickListener(this);
        refreshLayout.setEnableLoadMore(false);

        recordAdapter = new HospitalRecordAdapter(list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchRecords();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(recordAdapter);
        // Passes the tapped record as "userInfo" together with the current patient and branch IDs,
        // which the detail screen uses to load medicines.
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HospitalRecordBean bean = list.get(position);
                Intent intent = new Intent(HospitalRecordsStartActivity.this, HospitalRecordDetailActivity.class);
                intent.putExtra("userInfo", bean);
                intent.putExtra("patientId",selected_patient.getPatient_id());
                intent.putExtra("branchId",selected_branch.getBranchId());
                startActivity(intent);
            }
        });
    }

    /**
     * A non-empty list shows the RecyclerView; an empty or null list shows the no-data view
     * instead.
     */
    private void updateEmptyState() {
        if (null != list && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the patient list first, then opens PatientListActivity with it under "list", with
     * "from" set to 1 and the current patient's ID if there is one. The result comes back with
     * request code 0. A failure only shows a toast.
     */
    private void choosePatient() {
        fetchPatients(new PatientListCallback() {
            @Override
            public void onSuccess(List<Patient> list) {
                if (list != null) {
                    Intent i = new Intent(HospitalRecordsStartActivity.this, PatientListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) list);
                    i.putExtra("from", 1);
                    if (selected_patient != null) {
                        i.putExtra("id", selected_patient.getPatient_id());
                    }
                    i.putExtras(bundle);
                    startActivityForResult(i, 0);
                }
            }

            @Override
            public void fail(String msg) {
                EETOPINApplication.showToast2(msg);
            }
        });
    }

    /**
     * Opens the branch chooser with the cached list, the current branch and "from_appoint" set to
     * true; the result comes back with request code 1.
     */
    private void chooseBranch() {
        Intent i = new Intent(this, BranchChooseActivity.class);
        i.putExtra("branchlist", branchlist);
        i.putExtra("selectedBranch", selected_branch);
        i.putExtra("from_appoint",true);
        startActivityForResult(i, 1);
    }

    /**
     * When parsing succeeds with at least one branch, the chooser opens automatically. A failed
     * request is ignored without a message.
     */
    private void fetchBranches() {
        String url = Configuration.HTTP_HOST + "index/GetBranchList";
        HashMap<String, String> bodyParamsHashMap = RequestParams.branchListParams("15");
        HttpClient.request(this, url, bodyParamsHashMap, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseBranchList(result);
            }

            @Override
            public void onResponseFail(String result) {

            }
        });
    }

    /**
     * Both outcomes stop the refresh spinner and then update the empty state. On failure the list
     * keeps its previous contents.
     */
    private void fetchRecords() {
        String url = Configuration.HTTP_HOST + "hospitalization/getHospitalizationRecord";
        HashMap<String, String> bodyParamsHashMap = new HashMap<String, String>();
        CommonParams.addCommonParams(bodyParamsHashMap);
        bodyParamsHashMap.put("patientId", selected_patient.getPatient_id());
        bodyParamsHashMap.put("branchId", selected_branch.getBranchId());
        HttpClient.request(this, url, bodyParamsHashMap, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                refreshLayout.finishRefresh();
                parseRecordList(result);
                updateEmptyState();
            }

            @Override
            public void onResponseFail(String result) {
                refreshLayout.finishRefresh();
                updateEmptyState();
            }
        });
    }

    /**
     * The cache is cleared before it is refilled, so calling this again does not duplicate
     * branches. The chooser opens only if at least one branch was parsed.
     */
    private void parseBranchList(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONArray bizobj_j = JsonUtils.getBIZOBJ_JSONArray(object);
            branchlist.clear();
            if (bizobj_j != null) {
                for (int i = 0; i < bizobj_j.length(); i++) {
                    BranchItem bItem = new BranchItem(bizobj_j.optJSONObject(i));
                    branchlist.add(bItem);
                }
                if (branchlist.size() > 0) {
                    chooseBranch();
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
    private Gson gson = new Gson();
    /**
     * The list is cleared before anything else. A network error, a server error or a Gson
     * exception therefore leaves it empty, and fetchRecords then shows the empty view.
     */
    private void parseRecordList(String result) {
        list.clear();
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            try {
                List<HospitalRecordBean> temp =
                        gson.fromJson(object.optString("bizobj"), new TypeToken<List<HospitalRecordBean>>() {}.getType());
                list.addAll(temp);
                if (null != list && list.size() > 0) {
                    recordAdapter.notifyDataSetChanged();
                    // The footer count check keeps repeated refreshes from stacking more than one
                    // footer under the records.
                    if (recordAdapter.getFooterLayoutCount()==0){
                        recordAdapter.addFooterView(footview);
                    }
                }
            } catch (Exception e) {
                LogUtils.e("devlog", e.getMessage());
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Reports through the callback: onSuccess receives the parsed patients, and fail receives
     * either the raw failure result or an error message.
     */
    public void fetchPatients(final PatientListCallback callback) {
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        HashMap<String, String> bodyParamsHashMap = RequestParams.managePatientParams(user_id);
        HttpClient.request(this, url, bodyParamsHashMap, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                parsePatientList(result, callback);
            }

            @Override
            public void onResponseFail(String result) {
                callback.fail(result);
            }
        });
    }

    /**
     * Status 0 always calls onSuccess, even with an empty list when "bizobj" is missing.
     * choosePatient only checks for null, so the chooser still opens in that case.
     */
    private void parsePatientList(String result, PatientListCallback callback) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            List<Patient> p_list = new ArrayList<>();
            JSONArray bizobj_j = JsonUtils.getBIZOBJ_JSONArray(object);
            if (bizobj_j != null) {
                for (int i = 0; i < bizobj_j.length(); i++) {
                    Patient p = new Patient(bizobj_j.optJSONObject(i));
                    p_list.add(p);
                }
            }
            callback.onSuccess(p_list);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * With a patient, the patient row shows their name and phone with the default avatar. Without
     * one, the prompt and the add icon show and the record area is hidden. Example: patient set
     * and branch null leaves the record area's visibility unchanged; once both are set, it is made
     * visible.
     */
    private void refreshSelection() {
        if (selected_patient != null) {
            layout_select_patient.setVisibility(View.VISIBLE);
            tv_patient.setVisibility(View.GONE);
            tv_name.setText(selected_patient.getPatient_name());
            tv_phone.setText(selected_patient.getPatient_phone());
            iv.setImageResource(R.drawable.morentouxiang);
        } else {
            layout_select_patient.setVisibility(View.GONE);
            tv_patient.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.tianjia);
            refreshLayout.setVisibility(View.GONE);
        }
        if (null != selected_branch) {
            tv_hos.setText(selected_branch.getBranchName());
        }

        if (selected_patient != null && selected_branch != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only RESULT_OK is handled, and its Intent must be non-null. A result without the expected
     * extra changes nothing. Records are fetched only when the other selection already exists, so
     * picking a branch before a patient waits for the patient.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Patient patient = (Patient) data.getSerializableExtra("patient");
                    if (null != patient) {
                        selected_patient = patient;
                        refreshSelection();
                        if (selected_branch != null) {
                            fetchRecords();
                        }
                    }
                    break;
                case 1:
                    BranchItem branch = (BranchItem) data.getSerializableExtra("branch");
                    if (null != branch) {
                        selected_branch = branch;
                        refreshSelection();
                        if (selected_patient != null) {
                            fetchRecords();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The hospital row reuses the cached branches when there are any. Otherwise it fetches them,
     * and parseBranchList opens the chooser when they arrive.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_add_jiuzhenren:
                choosePatient();
                break;
            case R.id.layout_hospital:
                if (null != branchlist && branchlist.size() > 0) {
                    chooseBranch();
                } else {
                    fetchBranches();
                }
                break;
            default:
                break;
        }
    }
}
