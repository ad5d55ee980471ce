/*
 * Lists medical records in one of two modes, chosen by the "from_card" extra. In card mode,
 * records come from "Medical/List" using values from the passed card, and the patient and hospital
 * rows are hidden. Otherwise a patient and a branch are both required: the branch list is fetched
 * first, the branch saved on pause is restored if still listed, picks return through
 * onActivityResult, and each change reloads from "medical/getMedicalList". Pull-to-refresh repeats
 * the current mode's request, each request path ends the refresh, and tapping a record opens
 * RecordDetailActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.RecordListAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.RecordItem;
import com.cn.tc.client.eetopin.entity.VipCard;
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

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListByBandActivity extends TitleBarActivity {

    private ListView recordListView;
    private ArrayList<RecordItem> records;
    private ArrayList<BranchItem> branches;
    private RecordListAdapter adapter;
    /**
     * Set in onCreate before initData, which uses it as the context for the adapter and the
     * item-click intent; the request methods also use it.
     */
    private RecordListByBandActivity activity;
    private SharedPrefs sharedPrefs;
    private RefreshLayout refreshLayout;
    private View footerView;
    private NoDataView noDataView;

    private RelativeLayout patientLayout, selectPatientLayout, hospitalLayout;
    private TextView patientHint, nameText, phoneText, hospitalText;
    private ImageView avatarImage;
    private Patient patient;
    private BranchItem selectedBranch;
    private String accountId, userId, subhospitalId, userName;
    private String entName, entId;
    private String selectedBranchId;
    private String selectedBranchName;
    private VipCard vipCard;
    /**
     * Read from the "from_card" extra, false when absent, at the start of initData; it decides
     * which request runs on create and on refresh.
     */
    private Boolean fromCard;

    /**
     * The lists are created here so they exist before onCreate runs; the adapter is later built
     * over records, and onClick reuses branches as a cache.
     */
    public RecordListByBandActivity() {
        records = new ArrayList<>();
        branches = new ArrayList<>();
    }

    // what 0 shows the message text, what 3 ends the refresh
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    refreshLayout.finishRefresh();
                    break;
                case 0:
                    EETOPINApplication.showToast2((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Replaces the contents of records from the array and skips entries that fail to read; the
     * adapter was built over this same list, and refreshRecordList only notifies it.
     */
    private void addRecords(JSONArray jArr) {
        if (records != null) {
            records.clear();
        }
        // An empty array leaves the list cleared, which refreshRecordList turns into the no-data
        // view.
        if (jArr.length() > 0) {
            for (int j = 0; j < jArr.length(); j++) {
                try {
                    RecordItem item = new RecordItem(jArr.getJSONObject(j));
                    records.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The footer is added once, and only after at least one record has loaded.
            if (records.size() > 0 && recordListView.getFooterViewsCount() == 0) {
                recordListView.addFooterView(footerView);
            }
        }
    }

    /**
     * The cached branch list and the current selection are passed along; the chosen branch comes
     * back under request code 1 in onActivityResult.
     */
    private void openBranchChooser() {
        Intent intent = new Intent(RecordListByBandActivity.this, BranchChooseActivity.class);
        intent.putExtra("branchlist", branches);
        intent.putExtra("selectedBranch", selectedBranch);
        intent.putExtra("type", "1");
        startActivityForResult(intent, 1);
    }

    /**
     * Card-mode request, sending the account id, login or cardholder name and the card's
     * subhospital id; the refresh is finished on both success and failure.
     */
    private void requestCardRecords() {
        String url = Configuration.HTTP_HOST + "Medical/List";
        HttpClient.requestWithParams(activity, url,
                RequestParams.medicalListParams(accountId, "", "", "", userName, subhospitalId),
                new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseRecords(result);
                refreshRecordList();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String error) {
                refreshLayout.finishRefresh();
            }
        });
    }

    private void requestRecords() {
        // Both a patient and a branch are needed. When either is missing, or the patient status is
        // "2", no request is sent, but the refresh still ends so the pull indicator is not left
        // running.
        if (patient == null || selectedBranch == null) {
            refreshLayout.finishRefresh();
            return;
        }
        if (patient.getPatient_status().equals("2")) {
            refreshLayout.finishRefresh();
            return;
        }
        String url = Configuration.HTTP_HOST + "medical/getMedicalList";
        HttpClient.requestWithParams(activity, url,
                RequestParams.patientMedicalListParams(patient.getPatient_id(), "", selectedBranch.getBranchId()),
                new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseRecords(result);
                refreshRecordList();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String error) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * With openChooser true, as from a tap on the hospital row, the chooser opens after loading;
     * with false, as from onCreate, the saved branch is restored and records are loaded.
     */
    private void requestBranches(final boolean openChooser) {
        String url = Configuration.HTTP_HOST + "index/GetBranchList";
        HttpClient.requestWithParams(this, url, RequestParams.branchListParams("1"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseBranches(result, openChooser);
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    private void parseBranches(String result, boolean openChooser) {
        JSONObject jObject = DecryptionUtils.transtoObject(result);
        if (jObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus js = JsonUtils.getStatus(jObject);
        if (js.getStatus_code() == 0) {
            JSONArray data = JsonUtils.getBIZOBJ_JSONArray(jObject);
            // The cache is rebuilt on each successful reply and is left empty when the body array
            // is missing.
            branches.clear();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject j = data.optJSONObject(i);
                    BranchItem branch = new BranchItem(j);
                    branches.add(branch);
                }
            }
            if (openChooser) {
                if (branches != null && branches.size() > 0) {
                    openBranchChooser();
                } else {
                    EETOPINApplication.showToast2("暂无可选择的医院");
                }
            } else {
                // selectedBranch is rebuilt from the saved id and name only when that id is still
                // among the fetched branches. For example, a saved id "12" with a fetched branch
                // whose id is "12" selects it and shows the saved name. If no fetched id matches,
                // nothing is selected, and requestRecords just ends the refresh.
                selectedBranch = null;
                if (branches != null) {
                    for (int i = 0; i < branches.size(); i++) {
                        if (branches.get(i).getBranchId().equals(selectedBranchId)) {
                            selectedBranch = new BranchItem(selectedBranchId, selectedBranchName);
                            break;
                        }
                    }
                }
                if (selectedBranch != null) {
                    hospitalText.setText(selectedBranch.getBranchName());
                }
                requestRecords();
            }
        } else {
            EETOPINApplication.showToast2(js.getError_msg());
        }
    }

    /**
     * The result goes only through the callback: a null conversion or a non-zero status calls
     * fail, and otherwise onPatientsLoaded gets a list that may be empty.
     */
    private void parsePatients(String result, PatientListCallback callback) {
        JSONObject jObject = DecryptionUtils.transtoObject(result);
        if (jObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus js = JsonUtils.getStatus(jObject);
        if (js.getStatus_code() == 0) {
            List<Patient> patients = new ArrayList<>();
            JSONArray data = JsonUtils.getBIZOBJ_JSONArray(jObject);
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject j = data.optJSONObject(i);
                    patients.add(new Patient(j));
                }
            }
            callback.onPatientsLoaded(patients);
        } else {
            callback.fail(js.getError_msg());
        }
    }

    /**
     * With no patient, refresh stays enabled only in card mode, where records do not depend on a
     * patient.
     */
    private void updatePatientView() {
        if (patient != null) {
            avatarImage.setImageResource(R.drawable.morentouxiang);
            selectPatientLayout.setVisibility(View.VISIBLE);
            patientHint.setVisibility(View.GONE);
            nameText.setText(patient.getPatient_name());
            phoneText.setText(patient.getPatient_phone());
            refreshLayout.setEnableRefresh(true);
        } else {
            selectPatientLayout.setVisibility(View.GONE);
            patientHint.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(fromCard);
            avatarImage.setImageResource(R.drawable.tianjia);
        }
    }

    private void refreshRecordList() {
        if (records != null && records.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        fromCard = getIntent().getBooleanExtra("from_card", false);
        if (fromCard) {
            vipCard = (VipCard) getIntent().getSerializableExtra("card_data");
            if (vipCard == null) {
                return;
            }
            entName = vipCard.getEntName();
            entId = vipCard.getEntId();
            subhospitalId = vipCard.getSubhospitalId();
            userName = vipCard.getCardholder();
            // An empty or null cardholder falls back to the saved user name.
            if (TextUtils.isEmpty(userName)) {
                userName = sharedPrefs.getString("USER_NAME", "");
            }
            patientLayout.setVisibility(View.GONE);
            hospitalLayout.setVisibility(View.GONE);
        } else {
            userName = sharedPrefs.getString("USER_NAME", "");
            patientLayout.setVisibility(View.VISIBLE);
            hospitalLayout.setVisibility(View.VISIBLE);
        }
        // These preference values feed the request parameters; onPause writes the saved branch id
        // and name, and parseBranches checks them.
        accountId = sharedPrefs.getString("id", "0");
        userId = sharedPrefs.getString("userId", "");
        selectedBranchId = sharedPrefs.getString("selected_branchId", "");
        selectedBranchName = sharedPrefs.getString("selected_branchName", "");

        // The starting patient may come from the "data" extra; updatePatientView shows it, or the
        // hint when there is none.
        patient = (Patient) getIntent().getSerializableExtra("data");
        updatePatientView();

        // This needs initView to have run, since it uses the list view and the layouts made
        // visible or hidden above.
        adapter = new RecordListAdapter(activity, records, this.entName, fromCard);
        recordListView.setAdapter(adapter);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards the footer row, whose position equals the record count.
                if (records.size() <= 0 || i >= records.size()) {
                    return;
                }
                Intent intent = new Intent(activity, RecordDetailActivity.class);
                intent.putExtra("recordItem", (Serializable) records.get(i));
                startActivity(intent);
            }
        });
    }

    private void initView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_data_over, null);
        noDataView = (NoDataView) findViewById(R.id.nodata);
        recordListView = (ListView) findViewById(R.id.record_listview);
        initRefreshLayout();

        patientLayout = (RelativeLayout) findViewById(R.id.layout_patinet);
        selectPatientLayout = (RelativeLayout) findViewById(R.id.layout_select_patient);
        hospitalLayout = (RelativeLayout) findViewById(R.id.layout_hospital);
        patientHint = (TextView) findViewById(R.id.tv_patient);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        hospitalText = (TextView) findViewById(R.id.tv_hospital);
        avatarImage = (ImageView) findViewById(R.id.iv_tianjia);

        // Both rows send their clicks to this activity's onClick override.
        patientLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
    }

    /**
     * Function:初始化刷新布局
     */
    public void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Load-more is off and onLoadMore is empty, so only pull-to-refresh triggers requests.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh repeats the request for the current mode; in patient mode without a
                // branch it only asks the user to choose a hospital and ends the refresh.
                if (fromCard) {
                    requestCardRecords();
                } else {
                    if (selectedBranch == null) {
                        EETOPINApplication.showToast2("请选择医院");
                        refreshLayout.finishRefresh();
                        return;
                    }
                    requestRecords();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    /**
     * Loads the patients for the saved userId and reports through the given callback, failure
     * included.
     */
    public void requestPatients(final PatientListCallback callback) {
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        HttpClient.requestWithParams(this, url, RequestParams.managePatientParams(userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parsePatients(result, callback);
            }

            @Override
            public void onResponseFail(String error) {
                callback.fail(error);
            }
        });
    }

    protected void parseRecords(String result) {
        JSONObject jObject = DecryptionUtils.transtoObject(result);
        if (jObject == null) {
            // Errors are shown through handler message 0 rather than a direct toast; a successful
            // reply with no array leaves the records unchanged.
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = "网络错误！";
            handler.sendMessage(msg);
            return;
        }
        JSONStatus js = JsonUtils.getStatus(jObject);
        if (js.getStatus_code() == 0) {
            JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(jObject);
            if (bizobj != null) {
                addRecords(bizobj);
            }
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = js.getError_msg();
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled: request code 0 is the patient picker started from onClick,
        // and code 1 is the branch chooser.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                Patient p = (Patient) data.getSerializableExtra("patient");
                if (p != null) {
                    patient = p;
                    updatePatientView();
                    // A new patient reloads records only when a branch is already chosen;
                    // otherwise the user is asked to pick a hospital.
                    if (selectedBranch != null) {
                        requestRecords();
                    } else {
                        EETOPINApplication.showToast2("请选择医院");
                    }
                }
                break;
            case 1:
                BranchItem b = (BranchItem) data.getSerializableExtra("branch");
                if (b != null) {
                    selectedBranch = b;
                    hospitalText.setText(selectedBranch.getBranchName());
                    requestRecords();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_patinet:
                // The patient list is fetched again on each tap and passed to PatientListActivity,
                // with "from" 1 and the current patient id if there is one; the pick returns as
                // request code 0.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onPatientsLoaded(List<Patient> list) {
                        if (list != null) {
                            Intent intent = new Intent(RecordListByBandActivity.this, PatientListActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("list", (Serializable) list);
                            intent.putExtra("from", 1);
                            if (patient != null) {
                                intent.putExtra("id", patient.getPatient_id());
                            }
                            intent.putExtras(b);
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
                // Cached branches open the chooser at once; an empty cache fetches them first with
                // openChooser true.
                if (branches.size() > 0) {
                    openBranchChooser();
                } else {
                    requestBranches(true);
                }
                break;
        }
    }

    @Override
    protected void setupButtons(ImageView btn_left, ImageView btn_right) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "电子病历";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordlist_byband);
        activity = this;
        initView();
        initData();
        // Card mode loads records directly; otherwise the branch list loads first so the saved
        // branch can be restored before records are requested.
        if (fromCard) {
            requestCardRecords();
        } else {
            requestBranches(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The chosen branch is saved for the next visit, where parseBranches restores it only if
        // the fetched list still has it.
        if (selectedBranch != null) {
            sharedPrefs.putString("selected_branchId", selectedBranch.getBranchId());
            sharedPrefs.putString("selected_branchName", selectedBranch.getBranchName());
        }
    }
}
