/*
 * Runs an appointment form. The user picks a patient, a visit date, a symptom, a hospital branch
 * and an office, adds an optional remark and a captcha, then submits. Symptoms come from the
 * server and are chosen in DiseaseListActivity. A second request lists the branches that treat the
 * chosen symptom, and BranchChooseActivity picks one. That branch's office list then feeds the
 * office picker. Patients are fetched fresh and picked in PatientListActivity, and the remark is
 * edited in FillRemarkActivity; each sub-screen returns through onActivityResult by request code
 * 0–3. When launched from triage, the symptom, branch and office arrive as intent extras.
 * Otherwise the symptom list is prefetched.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.BranchBySymptomItem;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.SymptomItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约界面
 */
public class CJAppointmentActivity extends TitleBarActivity {

    private RelativeLayout selectPatientLayout;                         //已选患者信息布局
    private RelativeLayout patientLayout;                               //选择患者
    private RelativeLayout branchLayout;                                //选择医院
    private RelativeLayout timeLayout;                                  //选择预约时间
    private RelativeLayout diseaseLayout;                               //选择预约病症
    private RelativeLayout officeLayout;                                //选择科室
    private RelativeLayout remarkLayout;                                //说明

    private TextView patientHint;                                       //添加患者提示
    private ImageView addPatientIcon;                                   //添加患者的头像
    private TextView nameText;                                          //患者姓名
    private TextView phoneText;                                         //患者电话
    private TextView timeText;                                          //预约时间
    private TextView diseaseText;                                       //预约病症
    private TextView branchText;                                        //选择的医院
    private TextView officeText;                                        //科室
    private TextView remarkText;                                        //说明
    private ImageView captchaImage;                                     //验证码图片
    private EditText captchaInput;                                      //验证码输入框
    private Button submitButton;                                        //提交

    private TimePickerView timePicker;                                  //时间选择
    private OptionsPickerView<OfficeBySymptomItem> officePicker;        //科室
    private ArrayList<SymptomItem> symptoms;                            //病症列表
    private ArrayList<BranchBySymptomItem> branches;                    //医院列表
    private ArrayList<OfficeBySymptomItem> offices;                     //科室列表
    /**
     * Set only from the request-0 result. submitAppointment needs it to be non-null.
     */
    private Patient patient;                                            //选中的患者
    /**
     * Comes from the captcha response and is sent along with the typed code, so the server can
     * match the code to the image it issued.
     */
    private String captchaKey;                                          //验证码的key
    /**
     * Comes from the "chosenBranch" extra, or from the request-3 result matched by id against
     * branches.
     */
    private BranchBySymptomItem branch;                                 //选中的医院
    private OfficeBySymptomItem office;                                 //选中的科室
    private SymptomItem symptom;                                        //选中的病症
    private String userId;                                              //用户ID:用于拉取患者列表
    /**
     * True when the "fromTriage" extra is set. The form is then pre-filled from extras, and a
     * success broadcast is sent after booking.
     */
    private boolean fromTriage;                                         //是否从分诊过来

    /**
     * -1 means no symptom is marked. The value is passed to DiseaseListActivity so it can
     * highlight the current choice.
     */
    private int checkedSymptomIndex = -1;

    /**
     * Re-evaluates the whole form on every edit of the five watched fields, and enables the submit
     * button only when isFormComplete holds. The branch and remark fields are not watched, so they
     * do not gate submission.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(isFormComplete()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The form counts as complete when time, disease, office, patient name and captcha all hold
     * text. For example, clearing officeText after a symptom change makes it incomplete and
     * disables submit.
     */
    private boolean isFormComplete() {
        if(TextUtils.isEmpty(timeText.getText()) ||
                TextUtils.isEmpty(diseaseText.getText()) ||
                TextUtils.isEmpty(officeText.getText()) ||
                TextUtils.isEmpty(nameText.getText()) ||
                TextUtils.isEmpty(captchaInput.getText())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 隐藏科室选择器
     */
    private void dismissOfficePicker() {
        // Dismisses the picker only if it was built and is still on screen.
        if(officePicker != null && officePicker.isShowing()) {
            officePicker.dismiss();
        }
    }

    /**
     * 获取验证码图片
     */
    private void loadCaptcha() {
        // Asks for a new captcha image with three empty extra parameters. The reply is handled in
        // onCaptchaResponse.
        String params = RequestParams.buildImgVerifyUrl(Configuration.HTTP_HOST + "User/GetImgVerify", "", "", "");
        HttpClient.get(params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                onCaptchaResponse(result);
            }

            @Override
            public void onResponseFail(String result) {

            }
        });
    }

    /**
     * 选择医院
     */
    private void openBranchChooser() {
        Intent intent = new Intent(CJAppointmentActivity.this, BranchChooseActivity.class);
        // Passes the full branch list and the current selection so the chooser can mark it. The
        // reply arrives as request code 3.
        intent.putExtra("branchlist", branches);
        intent.putExtra("selectedBranch", branch);
        intent.putExtra("from_appoint", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 选择病症
     */
    private void openDiseaseList() {
        Intent intent = new Intent(CJAppointmentActivity.this, DiseaseListActivity.class);
        intent.putExtra("diseaselist", symptoms);
        // Request code 1 returns the chosen symptom and its position.
        intent.putExtra("checkedPosition", checkedSymptomIndex);
        startActivityForResult(intent, 1);
    }

    /**
     * 输入备注
     */
    private void openRemarkEditor() {
        Intent intent = new Intent(CJAppointmentActivity.this, FillRemarkActivity.class);
        // Passes the existing remark only when there is one, so the editor opens empty otherwise.
        if (!TextUtils.isEmpty(remarkText.getText().toString())) {
            intent.putExtra("remark", remarkText.getText().toString());
        }
        startActivityForResult(intent, 2);
    }

    /**
     * 跳转到预约结果界面
     */
    private void showResult(boolean result) {
        Intent intent = new Intent(CJAppointmentActivity.this, ResultActivity.class);
        intent.putExtra("ifSuccess", result);
        // On success the result screen gets the title "预约", a visible back button and a success
        // message. On failure it gets only a title and a failure message.
        if (result == true) {
            intent.putExtra("title", "预约");
            intent.putExtra("backbtnVisible", true);
            intent.putExtra("msg", "预约成功！");
        } else {
            intent.putExtra("title", "预约结果");
            intent.putExtra("msg", "预约失败");
        }
        startActivity(intent);
        //从分诊界面进入时发送预约成功广播
        if (fromTriage) {
            Intent it = new Intent("ACTION_TRIAGE_APPIONT_SUCCESS");
            sendBroadcast(it);
        }
        // Closes the form, so going back from the result screen does not return to the filled-in
        // form.
        finish();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any view attached to this window supplies a usable token for hiding the soft keyboard.
        imm.hideSoftInputFromWindow(diseaseLayout.getWindowToken(), 0);
    }

    /**
     * 初始化科室选择器
     */
    private void initOfficePicker() {
        officePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 is an index into offices. The guard skips the selection when the list
                // is empty.
                if(offices != null && offices.size() > 0) {
                    office = offices.get(options1);
                    officeText.setText(office.getOfficeName());
                }
            }
        }).setSubmitColor(0xffa545e6)
                .setCancelColor(0xff666666)
                .setSubCalSize(14)
                .setContentTextSize(20)
                .setTitleBgColor(0xffffffff)
                .build();
        // Only the first level of options is used. offices is still empty at this point in
        // onCreate, and it is filled later from the chosen branch.
        officePicker.setPicker(offices, null, null);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        //可选日期从两天后到29天后
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        day += 2;
        startCalendar.set(Calendar.DAY_OF_MONTH, day);
        endCalendar.set(Calendar.DAY_OF_MONTH, day + 27);
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {

                // The formatted text goes into timeText. submitAppointment later keeps only the
                // part before the first space.
                String time = TimeUtils.getTimeFromDate(date);
                timeText.setText(time);
            }
        }).setSubmitColor(0xffa545e6).setCancelColor(0xff666666).setSubCalSize(14).setContentTextSize(20).setTitleBgColor(0xffffffff).setRangDate(startCalendar, endCalendar).setLabel("", "", "", "", "", "").build();
    }

    /**
     * 提交预约信息
     */
    private void submitAppointment() {

        // Both a patient and an office object are needed to build the request; otherwise nothing
        // is sent.
        if(patient != null && office != null) {
            String date = timeText.getText().toString();
            // Strips any time part. For text like "yyyy-MM-dd HH:mm", the substring before the
            // space is kept. If there is no space (i == -1) or the text starts with a space, the
            // whole text is used unchanged.
            int i = date.indexOf(" ");
            if(i > 0) {
                date = date.substring(0, i);
            }
            // Converts the date string into a timestamp string in the "yyyy-MM-dd" pattern before
            // sending.
            date = AppUtils.date2TimeStamp(date, "yyyy-MM-dd");
            String patientPhone = patient.getPatient_phone();
            String patientName = patient.getPatient_name();
            String hospitalId = office.getHospitalId();
            // The hospital name is sent as null and subhospitalId as empty. The office's
            // sub-hospital id goes in the subHospital parameter instead.
            String hospitalName = null;
            String subhospitalId = "";
            String subHospital = office.getSubhospitalId();
            // The department and disease are sent as the displayed names, not as ids.
            String department = officeText.getText().toString();
            String diseaseType = diseaseText.getText().toString();
            String description = remarkText.getText().toString();
            String verifyKey = captchaKey;
            String verifyCode = captchaInput.getText().toString();
            String patientId = patient.getPatient_id();
            String param = RequestParams.addAppointmentParams(patientPhone, patientName, date, hospitalId, hospitalName, subhospitalId, subHospital,
                    department, diseaseType, description, verifyKey, verifyCode, patientId);
            HttpClient.post(this, Configuration.HTTP_HOST + "Appointments/Add", param, new ResponseCallback() {
                @Override
                public void onResponseSuccess(String result) {
                    onAppointmentResponse(result);
                }

                @Override
                public void onResponseFail(String response) {

                }
            });
        }
    }

    /**
     * 根据症状查询对应的医院、科室列表:分诊
     */
    private void loadOfficesBySymptom() {
        // With no symptom chosen there is nothing to look up, so no request is made.
        if(symptom == null) {
            return;
        }
        HttpClient.post(this, Configuration.HTTP_HOST + "Triage/GetOfficesBySymptom",
                RequestParams.officesBySymptomParams(symptom.getSymptomId()), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                onOfficesResponse(result);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    /**
     * 获取症状
     */
    private void loadSymptoms(final boolean onlyLoad) {

        // onlyLoad is passed to the response handler. true only caches the list; false also opens
        // the disease screen.
        HttpClient.post(this, Configuration.HTTP_HOST + "Triage/SymptomList", RequestParams.symptomListParams(), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                onSymptomsResponse(result, onlyLoad);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    /**
     * 获取验证码图片回调
     * @param result
     */
    private void onCaptchaResponse(String result) {

        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json != null) {
            JSONStatus status = JsonUtils.getStatus(json);
            // Status code 0 means success. Any other code shows the server's error message.
            if(status.getStatus_code() == 0) {
                JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(json);
                if (bizObj != null) {
                    String url = bizObj.optString("url");
                    // Stores the key that pairs with this image. It must be refreshed whenever the
                    // image is, or the submitted code will not match.
                    captchaKey = bizObj.optString("key");
                    ImageLoader2.getInstance().displayImage(url, captchaImage);
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    /**
     * 根据症状查询医院、科室的回调
     * @param result
     */
    private void onOfficesResponse(String result) {

        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
        } else {
            JSONStatus status = JsonUtils.getStatus(json);
            if (status.getStatus_code() == 0) {
                // Clears old entries before refilling, so repeated lookups replace the list
                // instead of adding to it.
                branches.clear();
                JSONArray jArray = JsonUtils.getBIZOBJ_JSONArray(json);
                if(jArray != null) {
                    int len = jArray.length();
                    for(int i = 0; i < len; i++) {
                        JSONObject jItem = jArray.optJSONObject(i);
                        BranchBySymptomItem item = new BranchBySymptomItem(jItem);
                        branches.add(item);
                    }//for
                }//if
                // Opens the chooser only when at least one branch came back; otherwise it shows a
                // "no hospitals" toast.
                if(branches.size() > 0) {
                    openBranchChooser();
                } else {
                    EETOPINApplication.showToast2("暂无可选医院");
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    /**
     * 预约回调
     * @param result
     */
    private void onAppointmentResponse(String result) {

        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
        } else {
            JSONStatus status = JsonUtils.getStatus(json);
            // Success needs both status code 0 and an error message equal to "success". Anything
            // else is shown to the user as a toast.
            if (status.getStatus_code() == 0 && status.getError_msg().equals("success")) {
                showResult(true);
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    /**
     * 解析患者列表
     * @param result
     * @param callback
     */
    private void parsePatients(String result, PatientListCallback callback) {

        // Reports every outcome through the callback: a network-error message when the response
        // cannot be parsed, the server's message on a non-zero status, or the parsed list.
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            callback.fail("网络错误！");
        } else {
            JSONStatus status = JsonUtils.getStatus(json);
            if (status.getStatus_code() == 0) {
                List<Patient> patients = new ArrayList<>();
                JSONArray jArray = JsonUtils.getBIZOBJ_JSONArray(json);
                if (jArray != null) {
                    int len = jArray.length();
                    for(int i = 0; i < len; i++) {
                        JSONObject patientJson = jArray.optJSONObject(i);
                        Patient p = new Patient(patientJson);
                        patients.add(p);
                    }
                }
                // A missing array still counts as success and yields an empty list. onClick then
                // opens the patient screen for any non-null list.
                callback.onSuccess(patients);
            } else {
                callback.fail(status.getError_msg());
            }
        }
    }

    /**
     * 获取症状回调
     * @param result
     * @param onlyLoad
     */
    private void onSymptomsResponse(String result, boolean onlyLoad) {
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
        } else {
            JSONStatus status = JsonUtils.getStatus(json);
            if (status.getStatus_code() == 0) {
                // Replaces the cached list with the fresh one. onClick reuses this cache and skips
                // the request once it holds entries.
                symptoms.clear();
                JSONArray jArray = JsonUtils.getBIZOBJ_JSONArray(json);
                if(jArray != null) {
                    int len = jArray.length();
                    for(int i = 0; i < len; i++) {
                        JSONObject jItem = jArray.optJSONObject(i);
                        SymptomItem item = new SymptomItem(jItem);
                        symptoms.add(item);
                    }//for
                }//if
                // Finds the index of the already chosen symptom by id in the fresh list. If
                // several entries share the id, the last one wins. With no current symptom, the
                // index is left unchanged.
                for (int i = 0; i < symptoms.size(); i++) {
                    if (symptom != null && symptom.getSymptomId().equals(symptoms.get(i).getSymptomId())) {
                        checkedSymptomIndex = i;
                    }
                }
                // The startup prefetch passes true and only fills the cache. A tap on the disease
                // row passes false and opens the list.
                if(!onlyLoad) {
                    if(symptoms.size() > 0) {
                        openDiseaseList();
                    } else {
                        EETOPINApplication.showToast2("暂无可选病症");
                    }
                }//if

            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    /**
     * 更新患者界面
     */
    private void updatePatientView() {

        // Shows the selected patient's name and phone in place of the "add patient" hint. Writing
        // nameText also triggers the InputWatcher.
        if (patient != null) {
            selectPatientLayout.setVisibility(View.VISIBLE);
            patientHint.setVisibility(View.GONE);
            nameText.setText(patient.getPatient_name());
            phoneText.setText(patient.getPatient_phone());
            addPatientIcon.setImageResource(R.drawable.morentouxiang);
        } else {
            selectPatientLayout.setVisibility(View.GONE);
            patientHint.setVisibility(View.VISIBLE);
            addPatientIcon.setImageResource(R.drawable.tianjia);
        }
    }

    /**
     * 从intent获取的数据填充视图
     */
    private void fillFromIntentData() {
        // Precondition: the symptom, branch and office extras are all present, because each one is
        // dereferenced here.
        diseaseText.setText(symptom.getSymptomName());
        branchText.setText(branch.getBranchName());
        officeText.setText(office.getOfficeName());
        offices.clear();
        // Loads the branch's offices into the list that the office picker selects from.
        offices.addAll(branch.getOfficeList());
    }

    private void initData() {

        SharedPrefs p = SharedPrefs.getInstance("sharedpref", this);
        userId = p.getString("userId", "");
        // The lists are created here, before any request is started, because the response handlers
        // and the click handlers use them directly.
        branches = new ArrayList<>();
        offices = new ArrayList<>();
        symptoms = new ArrayList<>();
        if (getIntent() != null) {
            branch = (BranchBySymptomItem) getIntent().getSerializableExtra("chosenBranch");
            office = (OfficeBySymptomItem) getIntent().getSerializableExtra("chosenOffice");
            symptom = (SymptomItem) getIntent().getSerializableExtra("chosenSymptom");
            fromTriage = getIntent().getBooleanExtra("fromTriage", false);
        }
    }

    private void initView() {
        addPatientIcon = (ImageView) findViewById(R.id.iv_tianjia);
        timeText = (TextView) findViewById(R.id.tv_appointment_time);
        diseaseText = (TextView) findViewById(R.id.tv_appointment_diease);
        branchText = (TextView) findViewById(R.id.tv_appointment_select_hospital);
        officeText = (TextView) findViewById(R.id.tv_apponitment_office);
        captchaImage = (ImageView) findViewById(R.id.img_code);
        captchaInput = (EditText) findViewById(R.id.edt_apponitment_imgcode);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        patientHint = (TextView) findViewById(R.id.tv_patient);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        submitButton = (Button) findViewById(R.id.btn_apponitment_submit);
        selectPatientLayout = (RelativeLayout) findViewById(R.id.layout_select_patient);
        patientLayout = (RelativeLayout) findViewById(R.id.layout_patinet);
        timeLayout = (RelativeLayout) findViewById(R.id.layout_appointment_time);
        diseaseLayout = (RelativeLayout) findViewById(R.id.layout_appointment_disease);
        officeLayout = (RelativeLayout) findViewById(R.id.layout_office);
        remarkLayout = (RelativeLayout) findViewById(R.id.layout_remark);
        branchLayout = (RelativeLayout) findViewById(R.id.layout_appointment_select_hospital);
        // This screen picks a branch by symptom, so the branch row is shown and the plain hospital
        // row is hidden.
        branchLayout.setVisibility(View.VISIBLE);
        View hospitalLayout = findViewById(R.id.layout_appointment_hospital);
        hospitalLayout.setVisibility(View.GONE);
        TextView noticeText = (TextView) findViewById(R.id.appoint_notice);
        noticeText.setText(getResources().getString(R.string.cj_appointment_notice));

        // The activity itself is the click listener, and onClick dispatches on the view id.
        patientLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        diseaseLayout.setOnClickListener(this);
        branchLayout.setOnClickListener(this);
        officeLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);

        // Each field gets its own watcher; they hold no state, and each one checks the whole form.
        nameText.addTextChangedListener(new InputWatcher());
        timeText.addTextChangedListener(new InputWatcher());
        diseaseText.addTextChangedListener(new InputWatcher());
        officeText.addTextChangedListener(new InputWatcher());
        captchaInput.addTextChangedListener(new InputWatcher());
    }

    /**
     * 拉取患者列表
     * @param callback
     */
    public void loadPatients(final PatientListCallback callback) {
        // The patient list is keyed by the userId read in initData.
        HashMap<String, String> params = RequestParams.managePatientParams(userId);
        HttpClient.post(this, Configuration.HTTP_HOST + "patient/managePatient", params, new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                callback.fail(response);
            }

            @Override
            public void onResponseSuccess(String result) {
                parsePatients(result, callback);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled sub-screen, leave the form unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0 :    //选择患者
                    // Request 0 comes from PatientListActivity. The patient changes only when one
                    // is returned.
                    Patient p = (Patient) data.getSerializableExtra("patient");
                    if(p != null) {
                        patient = p;
                        updatePatientView();
                    }
                    break;
                case 1: //选择病症
                    if(data != null) {
                        symptom = (SymptomItem) data.getSerializableExtra("disease");
                        checkedSymptomIndex = data.getIntExtra("checkedPosition", -1);
                    }
                    // Resets everything chosen after the symptom when a different symptom replaces
                    // a displayed one. For example, if the text shows "A" and "B" comes back, the
                    // branch and office lists, both texts and branch are cleared, which also
                    // disables submit. The first choice, when the text is empty, skips this.
                    if (!TextUtils.isEmpty(diseaseText.getText())) {
                        if (symptom != null && !symptom.getSymptomName().equals(diseaseText.getText().toString())) {
                            branches.clear();
                            offices.clear();
                            branchText.setText("");
                            officeText.setText("");
                            branch = null;
                        }
                    }
                    diseaseText.setText(symptom.getSymptomName());
                    break;

                // Request 2 comes from FillRemarkActivity, which returns the edited text under
                // "remark".
                case 2: //添加备注
                    if(data != null) {
                        remarkText.setText(data.getStringExtra("remark"));
                    }
                    break;
                case 3: //选择医院
                    // Finds the BranchBySymptomItem whose id matches the returned BranchItem,
                    // since that type carries the office list. If none matches, branch keeps its
                    // previous value.
                    BranchItem branchItem = (BranchItem) data.getSerializableExtra("branch");
                    for (int i = 0; i < branches.size(); i++) {
                        if (branches.get(i).getBranchId().equals(branchItem.getBranchId())) {
                            branch = branches.get(i);
                        }
                    }
                    if(branch != null) {
                        // A different branch makes the displayed office stale, so its text is
                        // cleared.
                        if(!branch.getBranchName().equals(branchText.getText().toString())) {
                            officeText.setText("");
                        }
                    }
                    branchText.setText(branch.getBranchName());
                    offices.clear();
                    // Refills the office picker's source list with the chosen branch's offices.
                    offices.addAll(branch.getOfficeList());
                    break;
            }//switch
        }//if
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_patinet: //选择患者
                // Fetches the patient list again on every tap, so newly added patients appear.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void fail(String errorMsg) {
                        EETOPINApplication.showToast2(errorMsg);
                    }
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if(list != null) {
                            Intent intent = new Intent(CJAppointmentActivity.this, PatientListActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("list", (Serializable) list);
                            // Passes the current patient's id, if any, so the list can mark it.
                            intent.putExtra("from", 1);
                            if (patient != null) {
                                intent.putExtra("id", patient.getPatient_id());
                            }
                            intent.putExtras(b);
                            startActivityForResult(intent, 0);
                        }

                    }
                });
                break;
            case R.id.layout_appointment_time: //选择就诊时间
                if(timePicker != null) {
                    hideKeyboard();
                    timePicker.show();
                }
                break;
            case R.id.layout_appointment_disease: //选择病症
                // Reuses cached symptoms when present; otherwise it loads them and opens the list
                // when they arrive.
                if(symptoms.size() > 0) {
                    openDiseaseList();
                } else {
                    loadSymptoms(false);
                }
                break;
            case R.id.layout_appointment_select_hospital: //选择医院
                // The branch lookup depends on the symptom, so a symptom must be chosen first.
                if(TextUtils.isEmpty(diseaseText.getText())) {
                    EETOPINApplication.showToast2("请先选择病症");
                    return;
                }
                // Cached branches are reused. They are cleared when the symptom changes, which
                // forces a new lookup.
                if (branches.size() > 0) {
                    openBranchChooser();
                } else {
                    loadOfficesBySymptom();
                }
                break;
            case R.id.layout_office: //选择科室
                if(TextUtils.isEmpty(diseaseText.getText())) {
                    EETOPINApplication.showToast2("请先选择病症");
                    return;
                }
                // Offices come from the chosen branch, so both a symptom and a branch must be
                // chosen first.
                if(TextUtils.isEmpty(branchText.getText())) {
                    EETOPINApplication.showToast2("请先选择医院");
                    return;
                }
                if(officePicker != null && offices.size() > 0) {
                    hideKeyboard();
                    // Resets the wheel to the first office each time the picker opens.
                    officePicker.setSelectOptions(0);
                    officePicker.show();
                }
                break;
            case R.id.layout_remark: //选择备注
                openRemarkEditor();
                break;
            case R.id.btn_apponitment_submit: //提交预约信息
                // Submission goes ahead only when AppUtils.checkTime() returns true.
                if(AppUtils.checkTime()) {
                    submitAppointment();
                }
                break;
            case R.id.img_code://刷新验证码
                // Tapping the captcha image fetches a new image together with a new key.
                loadCaptcha();
                break;
        }//switch
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views and lists must exist before the pickers are built and before the
        // form is filled. The office picker also reads the offices list that initData creates.
        setContentView(R.layout.activity_hospital_appointment);
        StatusBarHelper.apply(this);
        initView();
        initData();
        loadCaptcha();
        initOfficePicker();
        initTimePicker();
        // A triage launch fills the form from extras. Otherwise symptoms are prefetched without
        // opening the list.
        if(fromTriage) {
            fillFromIntentData();
        } else {
            loadSymptoms(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the office picker if it is still showing when the activity is destroyed.
        dismissOfficePicker();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first closes the office picker and then the screen, and the event is
            // still passed on to the superclass.
            dismissOfficePicker();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getTitleText() {
        return "预约";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }
}
