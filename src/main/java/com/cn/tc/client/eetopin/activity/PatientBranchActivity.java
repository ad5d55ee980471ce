/*
 * Collects a branch choice for a patient whose personal and address details arrive as intent
 * extras, then sends everything to the add-patient endpoint. initData reads the extras and the
 * stored user id. Tapping the branch row opens a chooser for request code 0, whose result fills
 * branchText and, through the text watcher, enables the submit button. Submitting blocks both
 * controls until the reply is handled. A successful reply opens a result screen for request code
 * 100, and when that screen returns RESULT_OK this activity forwards the result and closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * 选择分院
 *
 */
public class PatientBranchActivity extends TitleBarActivity {
    private RelativeLayout branchLayout;
    private TextView branchText;
    private Button submitButton;
    private SharedPrefs sharedPrefs;
    private String userId;
    /**
     * Copied from the launching intent in initData and sent unchanged in the add-patient request;
     * a missing extra stays null.
     */
    private String patientName,patientPhone,patientCard,areaDetail,provinceName,provinceCode,cityCode,
            cityName,districtName,districtCode;
    /**
     * Last branch returned by the chooser, and also handed back to the chooser so it can show the
     * current choice; null until one is picked.
     */
    private BranchItem branchItem;
    /**
     * Only assigned from branchItem at submit time, so with no branch chosen it keeps its earlier
     * value, which is null on the first submit.
     */
    private String subHospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientbranch);
        initView();
        initData();
    }

    @Override
    protected void onLeftClick() {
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
        return "添加就诊人";
    }
    private void initView(){
        branchLayout = (RelativeLayout)findViewById(R.id.layout_branch);
        branchText = (TextView)findViewById(R.id.tv_branch);
        submitButton = (Button)findViewById(R.id.btn_submit);
        branchLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        branchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button becomes usable once the chooser has put a branch name here; this
                // watcher only enables it and never disables it again.
                if(!TextUtils.isEmpty(branchText.getText())){
                    submitButton.setEnabled(true);
                }
            }
        });
    }

    private void initData(){
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        // Falls back to an empty string when no user id is stored, and that value is still sent
        // with the request.
        userId = sharedPrefs.getString("userId", "");
        Intent intent = getIntent();
        patientName = intent.getStringExtra("patientName");
        patientPhone = intent.getStringExtra("patientPhone");
        patientCard = intent.getStringExtra("patientCard");
        areaDetail = intent.getStringExtra("areaDetail");
        provinceName = intent.getStringExtra("provinceName");
        provinceCode = intent.getStringExtra("provinceCode");
        cityCode = intent.getStringExtra("cityCode");
        cityName = intent.getStringExtra("cityName");
        districtName = intent.getStringExtra("districtName");
        districtCode = intent.getStringExtra("districtCode");

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.layout_branch:
                // When checkTime returns false the tap is ignored and no chooser opens.
                if (!AppUtils.checkTime())
                    return;
                openBranchChooser();
                break;
            case R.id.btn_submit:
                // Both controls are made unclickable so the same patient cannot be submitted twice
                // or the branch changed mid-request; the failure callback and every branch of
                // AddPatientSuccess make them clickable again.
                submitButton.setClickable(false);
                branchLayout.setClickable(false);
                if(branchItem!=null){
                    subHospitalId = branchItem.getOpenCardSubHospitalId();
                }
                HttpClient.requestWithContext(PatientBranchActivity.this, Configuration.HTTP_HOST + "patient/AddPatient",
                        RequestParams.addPatientParams( patientName, patientPhone, patientCard
                                , areaDetail, provinceName, provinceCode, cityCode, cityName, districtName,
                                districtCode, userId, subHospitalId), new ResponseCallback() {
                            @Override
                            public void onResponseFail(String error) {
                                submitButton.setClickable(true);
                                branchLayout.setClickable(true);
                            }

                            @Override
                            public void onResponseSuccess(String responses) {
                                AddPatientSuccess(responses);
                            }
                        });
                break;
        }
    }

    private void openBranchChooser(){
        Intent intent = new Intent(this,BranchChooseActivity.class);
        // The current selection goes along so the chooser can mark it; the pick comes back in
        // onActivityResult under request code 0.
        intent.putExtra("type","10");
        intent.putExtra("selectedBranch",branchItem);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so leaving the chooser without a pick keeps the previous
        // branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    branchItem = (BranchItem) data.getSerializableExtra("branch");
                    branchText.setText(branchItem.getBranchName());
                    break;
                // Request code 100 is the AddPatientResult screen; its result code is passed on to
                // this activity's caller and this screen closes too.
                case 100:
                    setResult(resultCode);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void AddPatientSuccess(String json){
        // A null from transtoObject is treated as a network error and the controls are unlocked so
        // the user can retry.
        JSONObject bizOBJJson = DecryptionUtils.transtoObject(json);
        if (bizOBJJson == null){
            EETOPINApplication.showToast2("网络错误！");
            submitButton.setClickable(true);
            branchLayout.setClickable(true);
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(bizOBJJson);
        // Status code 0 means the server accepted the request; any other code shows the server's
        // error message instead.
        if (jsonStatus.getStatus_code() == 0) {
            JSONObject jb = JsonUtils.getBIZOBJ_JSONObject(bizOBJJson);
            if(jb!=null){

                // statusCode and statusMsg from the business object go to the result screen;
                // optInt and optString give 0 and an empty string when a key is absent.
                int statusCode = jb.optInt("statusCode");
                String statusMsg = jb.optString("statusMsg");
                String cardNoCrm = jb.optString("cardNoCrm");

                Intent intent = new Intent();
                intent.setClass(PatientBranchActivity.this, AddPatientResult.class);
                intent.putExtra("statusCode", statusCode);
                intent.putExtra("statusMsg", statusMsg);
                startActivityForResult(intent, 100);

                // Unlocked here as well, so the form can be submitted again after returning from
                // the result screen without a RESULT_OK.
                submitButton.setClickable(true);
                branchLayout.setClickable(true);

            }else{
                // A success status without a business object unlocks the controls without showing
                // any message.
                submitButton.setClickable(true);
                branchLayout.setClickable(true);
            }
        } else {
            submitButton.setClickable(true);
            branchLayout.setClickable(true);
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }
}
