/*
 * Lets the user pick a patient and a hospital branch, then fetches that patient's inpatient order
 * sheet, passes it to HospitalOrderActivity and closes itself. onCreate binds the views, reads the
 * last chosen branch id and name from SharedPrefs and any patient passed in the intent extra
 * "data", then loads the branch list. The saved branch is restored only if its id still appears in
 * that list. The patient and branch pickers are separate activities started for result with
 * request codes 0 and 1, and onActivityResult stores what they return. The check button is enabled
 * once both patient and selectedBranch are set, and onPause writes the branch back under the same
 * preference keys so the next launch can restore it.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OrderHospital;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.RecordItem;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.mellanix.base.utils.Configuration;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckHospitalOrderActivity extends TitleBarActivity {
    private RelativeLayout patientLayout, selectedPatientLayout, hospitalLayout;
    private TextView patientHintView, patientNameView, patientPhoneView, hospitalNameView;
    private ImageView patientAddIcon;
    private Button checkButton;
    private SharedPrefs prefs;
    private Patient patient;
    private BranchItem selectedBranch;
    /**
     * selectedBranchId and selectedBranchName hold the values read from preferences in initData;
     * parseBranches compares the id against the fresh branch list to decide whether selectedBranch
     * can be restored.
     */
    private String selectedBranchId, selectedBranchName, patientId, userName, userId;
    private ArrayList<RecordItem> records = new ArrayList<>();
    private ArrayList<BranchItem> branches = new ArrayList<>();

    /**
     * Shows msg.obj as a toast for messages whose what is 0; other what values are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String msgStr = (String) msg.obj;
                EETOPINApplication.showToast2(msgStr);
            }
        }
    };

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        this.finish();
    }

    @Override
    protected String getTitleText() {
        return "住院医嘱";
    }

    @Override
    protected void setupButtons(ImageView imgvRight, ImageView imgvRight2) {

    }

    /**
     * Sends the cached branch list and the current selection to the chooser, with the same type
     * string used for the branch-list request; the picked BranchItem comes back in
     * onActivityResult under request code 1.
     */
    private void openBranchChooser(){
        Intent intent = new Intent(this, BranchChooseActivity.class);
        intent.putExtra("branchlist", branches);
        intent.putExtra("selectedBranch", selectedBranch);
        intent.putExtra("type", "13");
        startActivityForResult(intent, 1);
    }

    /**
     * Both patient and selectedBranch must be non-null here, because their ids are read directly;
     * onClick checks this before calling. A failed request shows nothing.
     */
    private void requestEntrust(){
        String url = Configuration.HTTP_HOST + "hospitalization/GetEntrust";
        Map<String, String> params = RequestParams.getEntrustParams(patient.getPatient_id(), selectedBranch.getBranchId());
        HttpClient.request(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                parseEntrust(response);
            }

            @Override
            public void onResponseFail(String message) {

            }
        });
    }

    /**
     * 加载可选的医院列表
     */
    private void loadBranches(final boolean openChooser){
        // openChooser is carried through to parseBranches. True opens the chooser after loading,
        // and false restores the saved branch instead. A failed request leaves branches as it was.
        String url = Configuration.HTTP_HOST + "index/GetBranchList";
        Map<String, String> params = RequestParams.getBranchListParams("13");
        HttpClient.request(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                parseBranches(response, openChooser);
            }

            @Override
            public void onResponseFail(String message) {

            }
        });
    }

    /**
     * 解析医院列表数据
     */
    private void parseBranches(String response, boolean openChooser){
        // A null result from transtoObject is treated as a network error, and nothing else is
        // parsed.
        JSONObject jObject = DecryptionUtils.transtoObject(response);
        if (jObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jObject);
        if (status.getStatus_code() == 0) {
            JSONArray branchArray = JsonUtils.getBIZOBJ_JSONArray(jObject);
            // Cleared before refilling so that repeated loads do not append duplicate branches.
            branches.clear();
            if (branchArray != null) {
                for (int i = 0; i < branchArray.length(); i++) {
                    BranchItem branch = new BranchItem(branchArray.optJSONObject(i));
                    branches.add(branch);
                }
            }
            if (openChooser){
                if (branches != null && branches.size() > 0) {
                    openBranchChooser();
                } else {
                    EETOPINApplication.showToast2("暂无可选择的医院");
                }
            } else {
                // Reset first so a saved branch that is no longer offered is dropped. For example,
                // a saved id "7" that is missing from the new list, or the default "", leaves
                // selectedBranch null.
                selectedBranch = null;
                if (branches != null) {
                    for (int i = 0; i < branches.size(); i++) {
                        if (branches.get(i).getBranchId().equals(selectedBranchId)) {
                            // Rebuilt from the saved id and name rather than taken from the list
                            // item, so the hospital view shows the name that was stored in
                            // preferences.
                            selectedBranch = new BranchItem(selectedBranchId, selectedBranchName);
                            break;
                        }
                    }
                }
                if (selectedBranch != null) {
                    //显示医院名称
                    hospitalNameView.setText(selectedBranch.getBranchName());
                }
                // The button is only ever enabled here, never disabled, so it stays in whatever
                // state the layout gave it until both choices exist.
                if (patient != null && selectedBranch != null) {
                    checkButton.setEnabled(true);
                }
            }

        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 解析医嘱单
     */
    private void parseEntrust(String response){
        // On success the BIZOBJ object becomes an OrderHospital. A status of 0 with no object
        // still shows the server's error_msg.
        JSONObject jObject = DecryptionUtils.transtoObject(response);
        if (jObject == null) {
            ToastUtils.getInstance().showToast("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jObject);
        if (status.getStatus_code() == 0) {
            JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jObject);

            if (obj != null) {
                // Gson maps the BIZOBJ JSON text straight onto OrderHospital. finish() follows the
                // start call, so pressing back on the order screen does not return here.
                OrderHospital entrustBean = new Gson().fromJson(obj.toString(), OrderHospital.class);
                HospitalOrderActivity.start(this, entrustBean);
                finish();
            } else {
                ToastUtils.getInstance().showToast(status.getError_msg());
            }
        } else {
            ToastUtils.getInstance().showToast(status.getError_msg());
        }
    }

    /**
     * 解析就诊人员数据
     */
    private void parsePatients(String response, PatientListCallback l){
        // Reports only through the callback. An undecodable response or a non-zero status goes to
        // l.fail, and a missing array yields an empty list passed to onSuccess.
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
     * Switches between the selected-patient block and the add hint, and swaps the avatar icon to
     * match; a null patient keeps the old name and phone text but hides it.
     */
    private void refreshPatientViews(){
        if (patient != null) {
            selectedPatientLayout.setVisibility(View.VISIBLE);
            patientHintView.setVisibility(View.GONE);
            patientNameView.setText(patient.getPatient_name());
            patientPhoneView.setText(patient.getPatient_phone());
            patientAddIcon.setImageResource(R.drawable.morentouxiang);
        } else {
            selectedPatientLayout.setVisibility(View.GONE);
            patientHintView.setVisibility(View.VISIBLE);
            patientAddIcon.setImageResource(R.drawable.tianjia);
        }

    }

    private void initData() {
        // Must run after initView, because it changes the visibility of views that initView looked
        // up.
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userName = prefs.getString("USER_NAME", "");
        patientLayout.setVisibility(View.VISIBLE);
        hospitalLayout.setVisibility(View.VISIBLE);
        patientId = prefs.getString("id", "0");
        userId = prefs.getString("userId", "");
        selectedBranchId = prefs.getString("selected_branchId", "");
        selectedBranchName = prefs.getString("selected_branchName", "");
        // The intent may carry no patient, in which case patient stays null until one is picked.
        patient = (Patient) getIntent().getSerializableExtra("data");
        refreshPatientViews();
    }

    private void initView() {
        checkButton = (Button) this.findViewById(R.id.btn_check);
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
        checkButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_hospital_orders);
        initView();
        initData();
        // Loads the branch list without opening the chooser, so the saved branch can be restored
        // silently.
        loadBranches(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves only when a branch is selected, so leaving with no selection keeps the previously
        // stored id and name.
        if (selectedBranch != null) {
            prefs.putString("selected_branchId", selectedBranch.getBranchId());
            prefs.putString("selected_branchName", selectedBranch.getBranchName());
        }
    }




    /**
     * The patient list is fetched fresh on every call, keyed by the userId from preferences.
     * Transport failures and parse failures both reach l.fail.
     */
    public void loadPatients(final PatientListCallback l){
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        Map<String, String> params = RequestParams.getManagePatientParams(userId);
        HttpClient.request(this, url, params, new ResponseCallback() {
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
        // Cancelled or failed pickers are ignored, and the current patient and branch are kept.
        if (resultCode == this.RESULT_OK){
            switch (requestCode){
                case 0:
                    // Request code 0 is the patient picker; a null patient in the result changes
                    // nothing.
                    Patient p = (Patient) data.getSerializableExtra("patient");
                    if (p != null) {
                        this.patient = p;
                        refreshPatientViews();
                        // Prompts for a hospital when a patient is chosen first, because the order
                        // check needs both.
                        if (selectedBranch == null) {
                            EETOPINApplication.showToast2("请选择医院");
                        }
                        if (patient != null && selectedBranch != null) {
                            checkButton.setEnabled(true);
                        }
                    }
                    break;
                case 1:
                    // Request code 1 is the branch chooser. The returned item replaces
                    // selectedBranch directly, without being checked against the branches list.
                    BranchItem branch = (BranchItem) data.getSerializableExtra("branch");
                    if(branch != null) {
                        this.selectedBranch = branch;
                        hospitalNameView.setText(branch.getBranchName());
                        if (patient != null && selectedBranch != null) {
                            checkButton.setEnabled(true);
                        }
                    }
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
                        // Opens the picker for any non-null list, including an empty one, and
                        // passes the current patient's id when one is selected.
                        if (patients != null) {
                            Intent intent =  new Intent(CheckHospitalOrderActivity.this, PatientListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) patients);
                            intent.putExtra("from", 1);
                            if (patient != null) {
                                intent.putExtra("id", patient.getPatient_id());
                            }
                            intent.putExtras(bundle);
                            startActivityForResult(intent,0);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case R.id.layout_hospital:
                // Reuses the cached branch list when it has entries; otherwise it fetches the list
                // and opens the chooser once the list is parsed.
                if (branches.size() > 0) {
                    openBranchChooser();
                } else {
                    loadBranches(true);
                }
                break;
            case R.id.btn_check:
                // Ignores the tap until both a patient and a branch are chosen.
                if (patient != null && selectedBranch != null){
                    requestEntrust();
                }
                break;
        }
    }
}
