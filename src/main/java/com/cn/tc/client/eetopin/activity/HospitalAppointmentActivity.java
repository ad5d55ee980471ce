/*
 * Builds a hospital appointment form for the merchant passed in the launching intent and posts it
 * to the server. onCreate binds the views and reads the user id and merchant, then starts the
 * captcha load, sets up the two pickers and loads the symptom list; that symptom response also
 * supplies each symptom's department names. The patient, symptom and remark are chosen on child
 * screens, and their results return in onActivityResult under request codes 0, 1 and 2; time and
 * department come from in-place pickers. A text watcher on five fields keeps the submit button
 * enabled only while all of them hold text, and a successful submit replaces this screen with a
 * result page.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院预约界面
 */
public class HospitalAppointmentActivity extends TitleBarActivity {

    /**
     * Tappable rows, each routed through onClick by its view id.
     */
    private RelativeLayout layout_patinet, layout_appointment_time, layout_appointment_disease, layout_office, layout_remark;
    /**
     * 预约时间
     */
    private TextView tv_appointment_time;
    /**
     * 症状
     */
    private TextView tv_appointment_diease, tv_appointment_hospital;
    /**
     * 科室
     */
    private TextView tv_apponitment_office;
    /**
     * 图形验证码
     */
    private ImageView img_code;
    /**
     * Holds the typed captcha; its text is sent together with imgCodeKey on submit.
     */
    private EditText edt_apponitment_imgcode;
    /**
     * Optional note; it is the only form text not watched by SubmitStateWatcher.
     */
    private TextView tv_remark;
    private TextView tv_patient;
    private ImageView iv_tianjia;
    /**
     * tv_name is filled only from the selected patient, so isFormFilled treats a non-empty name as
     * the patient check.
     */
    private TextView tv_name, tv_phone;
    private Button btn_apponitment_submit;
    private RelativeLayout layout_select_patient;
    /**
     * 选择的就诊人
     */
    private Patient selectPatient;
    /**
     * 传递过来的数据，选择的商户信息
     */
    private MerchantItem merchant;
    /**
     * 科室和时间的pickerView
     */
    private OptionsPickerView<String> officePv;
    private TimePickerView timePv;
    /**
     * Department names for the current symptom; the same list object is cleared and refilled, so
     * the reference given to officePv.setPicker is never replaced.
     */
    private ArrayList<String> officeNames;
    /**
     * Maps each symptom name to its departments as a JSON array string, e.g. "[\"A\",\"B\"]"; a
     * repeated symptom name keeps only the last entry's departments, since put replaces.
     */
    private HashMap<String, String> officeList;
    /**
     * Symptoms in server order; each item's id is its index as a string.
     */
    private ArrayList<SymptomItem> symptomList;
    /**
     * 疾病列表中选中的position
     */
    private int checkedPosition = -1;
    /**
     * Last symptom returned by the symptom screen; its name is the key into officeList.
     */
    private SymptomItem selectedSymptom;
    /**
     * Key from the latest captcha load; each reload replaces it, so it pairs with the image
     * currently shown.
     */
    private String imgCodeKey;
    /**
     * Read from shared preferences, empty when missing; sent when loading patients.
     */
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_appointment);
        StatusBarHelper.apply(this);
        // initView must run before initData, which writes the hospital name into a view. initData
        // must run before the pickers and the symptom load, because it creates officeNames and the
        // other collections and reads the merchant that loadSymptoms needs.
        initView();
        initData();
        loadImageCode();
        initOfficePickerView();
        initTimePickerView();
        loadSymptoms(false);
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "预约";
    }

    @Override
    protected void onRightClick() {
    }

    /**
     * Creates the collections shared by the pickers and parsers; without a merchant the hospital
     * row stays blank, and both the symptom load and the submit later do nothing.
     */
    private void initData() {
        SharedPrefs sp = SharedPrefs.getInstance("sharedpref", this);
        userId = sp.getString("userId", "");
        officeNames = new ArrayList<>();
        officeList = new HashMap<>();
        symptomList = new ArrayList<>();
        Intent intent = getIntent();
        // The merchant must arrive as a Serializable extra named "merchant"; its branch name
        // labels the hospital row, and its subhospital id drives the symptom query and the submit.
        merchant = (MerchantItem) intent.getSerializableExtra("merchant");
        if (merchant != null) {
            tv_appointment_hospital.setText(merchant.getBranchName());
        }
    }

    private void initView() {
        tv_appointment_time = ((TextView) findViewById(R.id.tv_appointment_time));
        tv_appointment_diease = ((TextView) findViewById(R.id.tv_appointment_diease));
        tv_appointment_hospital = ((TextView) findViewById(R.id.tv_appointment_hospital));
        tv_apponitment_office = ((TextView) findViewById(R.id.tv_apponitment_office));

        img_code = ((ImageView) findViewById(R.id.img_code));
        edt_apponitment_imgcode = ((EditText) findViewById(R.id.edt_apponitment_imgcode));
        tv_remark = ((TextView) findViewById(R.id.tv_remark));
        tv_patient = ((TextView) findViewById(R.id.tv_patient));
        iv_tianjia = ((ImageView) findViewById(R.id.iv_tianjia));
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_phone = ((TextView) findViewById(R.id.tv_phone));
        btn_apponitment_submit = ((Button) findViewById(R.id.btn_apponitment_submit));

        layout_select_patient = ((RelativeLayout) findViewById(R.id.layout_select_patient));
        layout_patinet = (RelativeLayout) findViewById(R.id.layout_patinet);
        layout_appointment_time = (RelativeLayout) findViewById(R.id.layout_appointment_time);
        layout_appointment_disease = (RelativeLayout) findViewById(R.id.layout_appointment_disease);
        layout_office = (RelativeLayout) findViewById(R.id.layout_office);
        layout_remark = (RelativeLayout) findViewById(R.id.layout_remark);
        layout_patinet.setOnClickListener(this);
        layout_appointment_time.setOnClickListener(this);
        layout_appointment_disease.setOnClickListener(this);
        layout_office.setOnClickListener(this);
        layout_remark.setOnClickListener(this);

        btn_apponitment_submit.setOnClickListener(this);
        img_code.setOnClickListener(this);

        // One watcher per field; each change re-checks all five, so any field can disable the
        // button again, as when picking a new symptom clears the department.
        tv_name.addTextChangedListener(new SubmitStateWatcher());
        tv_appointment_time.addTextChangedListener(new SubmitStateWatcher());
        tv_appointment_diease.addTextChangedListener(new SubmitStateWatcher());
        tv_apponitment_office.addTextChangedListener(new SubmitStateWatcher());
        edt_apponitment_imgcode.addTextChangedListener(new SubmitStateWatcher());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The patient list is fetched fresh on each tap and handed to PatientListActivity,
            // along with the current patient's id so that screen can mark it; the choice returns
            // as request 0.
            case R.id.layout_patinet:
                //选择就诊人
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onPatientsLoaded(List<Patient> patients) {
                        // An empty list still opens the patient screen; only a null list skips it.
                        if (patients != null) {
                            Intent i = new Intent(HospitalAppointmentActivity.this,
                                    PatientListActivity.class);
                            Bundle b = new Bundle();
                            Serializable list = (Serializable) patients;
                            b.putSerializable("list", list);
                            i.putExtra("from", 1);
                            if (selectPatient != null) {
                                i.putExtra("id", selectPatient.getPatient_id());
                            }
                            i.putExtras(b);
                            startActivityForResult(i, 0);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });

                break;
            // Hides the soft keyboard, which may be open from the captcha field, before showing
            // the date picker.
            case R.id.layout_appointment_time:
                if (timePv != null) {
                    hideKeyboard();
                    timePv.show();
                }
                break;
            // If no symptoms are loaded yet, for example after a failed first load, they are
            // fetched again with toChoose true, so the list opens as soon as parsing succeeds.
            case R.id.layout_appointment_disease:
                if (symptomList.size() > 0) {
                    openDiseaseList();
                } else {
                    //如果没有症状，再次获取一次
                    loadSymptoms(true);
                }
                break;
            case R.id.layout_remark:
                openRemarkEditor();
                break;
            // Departments depend on the chosen symptom, so the picker is refused until one is set.
            // The selection is reset to the first entry on each show because the list may have
            // changed since the last one.
            case R.id.layout_office:
                if (TextUtils.isEmpty(tv_appointment_diease.getText())) {
                    EETOPINApplication.showToast2("请先选择病症");
                    return;
                }
                if (officePv != null && officeNames.size() > 0) {
                    hideKeyboard();
                    officePv.setSelectOptions(0);
                    officePv.show();
                }
                break;
            // When AppUtils.checkTime returns false the submit is dropped with no further action
            // here.
            case R.id.btn_apponitment_submit:
                if (AppUtils.checkTime() == false) {
                    return;
                }

                submitAppointment();
                break;
            // Tapping the image loads a new captcha and a new key.
            case R.id.img_code:
                loadImageCode();
                break;
        }
    }


    /**
     * 症状选择界面返回参数，刷新科室列表
     */
    private void loadOfficeNames(String disease) {
        // Looks up the disease name in officeList and copies each array element into officeNames;
        // for "[\"A\",\"B\"]" the list becomes A, B. A parse error leaves the list empty, since it
        // was cleared first.
        if (officeList == null) {
            return;
        }
        officeNames.clear();
        try {
            JSONArray json = new JSONArray(officeList.get(disease));
            for (int i = 0; i < json.length(); i++) {
                officeNames.add(json.optString(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the whole symptom list plus the checked position (-1 before any choice) so the picker
     * screen can preselect an entry; the result comes back as request 1.
     */
    private void openDiseaseList() {
        Intent i = new Intent(this, DiseaseListActivity.class);
        i.putExtra("diseaselist", symptomList);
        i.putExtra("checkedPosition", checkedPosition);
        startActivityForResult(i, 1);
    }

    /**
     * 跳到备注页面，填写备注
     */
    private void openRemarkEditor() {
        // The current remark is passed only when it is non-empty, so the first edit opens blank;
        // the result returns as request 2.
        Intent i = new Intent(this, FillRemarkActivity.class);
        if (!TextUtils.isEmpty(tv_remark.getText().toString())) {
            i.putExtra("remark", tv_remark.getText().toString());
        }
        startActivityForResult(i, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //选择患者信息
            case 0:
                Object obj = data.getSerializableExtra("patient");
                if (obj != null) {
                    selectPatient = (Patient) obj;
                    refreshPatientCard();
                }
                break;
            //选择症状信息
            case 1:
                // A new symptom clears the department text, which also disables submit through the
                // watcher, and then rebuilds the department names for that symptom.
                if (data != null) {
                    selectedSymptom = (SymptomItem) data.getSerializableExtra("disease");
                    checkedPosition = data.getIntExtra("checkedPosition", -1);
                }
                tv_appointment_diease.setText(selectedSymptom.getSymptomName());
                tv_apponitment_office.setText("");
                loadOfficeNames(selectedSymptom.getSymptomName());
                break;
            //备注信息
            case 2:
                if (data != null) {
                    tv_remark.setText(data.getStringExtra("remark"));
                }
                break;
        }
    }

    /**
     * 就诊人卡片
     */
    private void refreshPatientCard() {
        // When a patient is chosen, shows the name and phone card with the default avatar;
        // otherwise shows the placeholder text and the add icon.
        if (selectPatient != null) {
            layout_select_patient.setVisibility(View.VISIBLE);
            tv_patient.setVisibility(View.GONE);
            tv_name.setText(selectPatient.getPatient_name());
            tv_phone.setText(selectPatient.getPatient_phone());
            //更换头像
            iv_tianjia.setImageResource(R.drawable.morentouxiang);
        } else {
            layout_select_patient.setVisibility(View.GONE);
            tv_patient.setVisibility(View.VISIBLE);
            //更换头像
            iv_tianjia.setImageResource(R.drawable.tianjia);
        }
    }

    /**
     * 加载就诊人列表
     */
    public void loadPatients(final PatientListCallback listener) {
        // Posts the user id; both outcomes reach the caller only through the listener, as fail
        // with a message or as onPatientsLoaded.
        HttpClient.post(this,
                Configuration.HTTP_HOST + "patient/managePatient",
                RequestParams.managePatientParams(userId),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String error) {
                        listener.fail(error);
                    }

                    @Override
                    public void onResponseSuccess(String json) {
                        parsePatientList(json, listener);
                    }
                });
    }

    /**
     * 解析患者列表
     */
    private void parsePatientList(String json, PatientListCallback listener) {
        // A null result from DecryptionUtils.transtoObject is reported as a network error. On
        // status 0 each element of the business array becomes a Patient, and a missing array
        // yields an empty list rather than a failure.
        JSONObject obj = DecryptionUtils.transtoObject(json);
        if (obj == null) {
            listener.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        if (status.getStatus_code() == 0) {
            List<Patient> patients = new ArrayList<Patient>();
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(obj);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    Patient patient = new Patient(jsonObject);
                    patients.add(patient);
                }
            }
            listener.onPatientsLoaded(patients);
        } else {
            listener.fail(status.getError_msg());
        }
    }


    /**
     * 加载病症列表
     */
    private void loadSymptoms(final boolean toChoose) {
        // Without a merchant there is no subhospital id to query, so no request is made.
        if (merchant == null) {
            return;
        }
        HttpClient.get(this,
                RequestParams.symptomsRequest(Configuration.HTTP_HOST + "Appointments/Symptoms",
                        merchant.getSubhospital_id()),
                new ResponseCallback() {
                    // A failure leaves symptomList as it was, so an empty list triggers a reload
                    // on the next tap of the disease row.
                    @Override
                    public void onResponseFail(String error) {

                    }

                    @Override
                    public void onResponseSuccess(String json) {
                        onSymptomsResult(json, toChoose);
                    }
                });

    }

    /**
     * 病症信息回调
     */
    private void onSymptomsResult(String json, boolean toChoose) {
        // Status 0 with no business array leaves both collections untouched, and nothing opens
        // even when toChoose is set.
        JSONObject obj = DecryptionUtils.transtoObject(json);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        JSONArray objarray = JsonUtils.getBIZOBJ_JSONArray(obj);
        if (status.getStatus_code() == 0) {
            if (objarray != null) {
                parseSymptomList(objarray.toString(), toChoose);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 解析病症信息和科室信息
     */
    private void parseSymptomList(String symptoms, boolean toChoose) {
        // Both collections are rebuilt together, so every name in symptomList has a matching
        // officeList entry; a JSON error partway through keeps the entries parsed so far.
        symptomList.clear();
        officeList.clear();
        JSONArray array = null;
        try {
            array = new JSONArray(symptoms);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String diseaseName = obj.optString("symptomName");
                // The id is the index as text; the third entry, for example, gets "2".
                SymptomItem symptom = new SymptomItem(i + "", diseaseName);
                symptomList.add(symptom);
                JSONArray departments = obj.optJSONArray("departMentList");
                // A symptom without departMentList is stored as "[]", so loadOfficeNames yields an
                // empty list and the department picker stays closed.
                officeList.put(diseaseName, departments != null ? departments.toString() : "[]");
            }

            // Only the reload triggered from the disease row opens the list; the load from
            // onCreate just fills the cache.
            if (toChoose) {
                if (symptomList.size() > 0) {
                    openDiseaseList();
                } else {
                    EETOPINApplication.showToast2("暂无可选病症");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化选择科室的pickerView
     */
    private void initOfficePickerView() {

        // The first wheel index is a position in officeNames; the size check covers an empty list.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (officeNames != null && officeNames.size() > 0) {
                    tv_apponitment_office.setText(officeNames.get(options1));
                }
            }
        });
        builder.setSubmitColor(Color.rgb(165, 69, 230))
                .setCancelColor(Color.rgb(102, 102, 102))
                .setSubCalSize(14)
                .setContentTextSize(20)
                .setTitleBgColor(Color.WHITE);
        officePv = builder.build();
        // Only one wheel is used; the second and third option lists are null.
        officePv.setPicker(officeNames, null, null);
    }

    private void initTimePickerView() {
        //可选范围
        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        // Calendar is lenient by default, so a day past the month's end rolls into the next month:
        // on the 30th of a 30-day month, day + 2 = 32 becomes the 2nd of the following month. Both
        // bounds keep the current time of day.
        int day = beginTime.get(Calendar.DAY_OF_MONTH);
        //最早可预约后天
        beginTime.set(Calendar.DAY_OF_MONTH, day + 2);
        //最晚可预约29天后
        endTime.set(Calendar.DAY_OF_MONTH, day + 29);

        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_appointment_time.setText(TimeUtils.getTimeFromDate(date));
            }
        });
        builder.setSubmitColor(Color.rgb(165, 69, 230))
                .setCancelColor(Color.rgb(102, 102, 102))
                .setSubCalSize(14)
                .setContentTextSize(20)
                .setTitleBgColor(Color.WHITE);
        // Blank labels remove the unit text shown after each wheel.
        timePv = builder
                .setRangDate(beginTime, endTime)
                .setLabel("", "", "", "", "", "")
                .build();
    }

    /**
     * 关闭软键盘
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(layout_appointment_disease.getWindowToken(), 0);
    }

    /**
     * 加载验证码
     */
    private void loadImageCode() {
        // All request values are empty strings; a failed request keeps the previous image and key.
        HttpClient.fetch(RequestParams.getImgVerifyParams(Configuration.HTTP_HOST + "User/GetImgVerify", "", "", ""),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String error) {

                    }

                    @Override
                    public void onResponseSuccess(String json) {
                        onImageCodeResult(json);
                    }
                });
    }

    /**
     * 验证码结果回调
     */
    private void onImageCodeResult(String json) {
        // The key is stored before the image is displayed, so a submit pairs with this image; a
        // null parse result or missing data is ignored without a message.
        JSONObject obj = DecryptionUtils.transtoObject(json);
        if (obj != null) {
            JSONStatus status = JsonUtils.getStatus(obj);
            if (status.getStatus_code() == 0) {
                JSONObject data = JsonUtils.getBIZOBJ_JSONObject(obj);
                if (data != null) {
                    String img_url = data.optString("url");
                    imgCodeKey = data.optString("key");
                    ImageLoader2.getInstance().displayImage(img_url, img_code);
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    /**
     * 提交预约
     */
    private void submitAppointment() {
        // With no patient or merchant the tap does nothing and shows no message.
        if (selectPatient == null || merchant == null) {
            return;
        }
        String time = tv_appointment_time.getText().toString();
        // Only the text before the first space is sent, parsed as yyyy-MM-dd into a timestamp;
        // text with no space, or one that starts with a space, is used whole.
        int begindex = time.indexOf(" ");
        if (begindex > 0) {
            time = time.substring(0, begindex);
        }
        // Department and symptom are sent as their displayed text, and the captcha key goes with
        // the typed code.
        HttpClient.post(this,
                Configuration.HTTP_HOST + "Appointments/Add",
                RequestParams.addAppointmentParams(selectPatient.getPatient_phone(),
                        selectPatient.getPatient_name(),
                        AppUtils.date2TimeStamp(time, "yyyy-MM-dd"),
                        "",
                        null,
                        "",
                        merchant.getSubhospital_id(),
                        tv_apponitment_office.getText().toString(),
                        tv_appointment_diease.getText().toString(),
                        tv_remark.getText().toString(),
                        imgCodeKey,
                        edt_apponitment_imgcode.getText().toString(),
                        selectPatient.getPatient_id()),
                new ResponseCallback() {
                    // A failed request shows nothing, and the form stays as it is.
                    @Override
                    public void onResponseFail(String error) {

                    }

                    @Override
                    public void onResponseSuccess(String json) {
                        onSubmitResult(json);
                    }
                });

    }

    /**
     * 提交结果回调
     */
    private void onSubmitResult(String json) {
        JSONObject obj = DecryptionUtils.transtoObject(json);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        // Success requires status code 0 and a message exactly equal to "success"; anything else
        // shows the server's message.
        if (status.getStatus_code() == 0
                && status.getError_msg().equals("success")) {
            showResultPage(true);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Finishes this screen after starting ResultActivity, so back navigation does not return to
     * the submitted form.
     */
    private void showResultPage(boolean ifSuccess) {
        Intent i = new Intent(this, ResultActivity.class);
        i.putExtra("ifSuccess", ifSuccess);
        if (ifSuccess) {
            i.putExtra("title", "预约成功");
            i.putExtra("backbtnVisible", true);
            i.putExtra("msg", "yeah，成功了");
        } else {
            i.putExtra("title", "预约结果");
            i.putExtra("msg", "预约失败");
        }
        startActivity(i);
        finish();
    }

    /**
     * The remark is optional and is not checked; a non-empty tv_name is the patient check.
     */
    private boolean isFormFilled() {
        return !TextUtils.isEmpty(tv_appointment_time.getText())
                && !TextUtils.isEmpty(tv_appointment_diease.getText())
                && !TextUtils.isEmpty(tv_apponitment_office.getText())
                && !TextUtils.isEmpty(tv_name.getText())
                && !TextUtils.isEmpty(edt_apponitment_imgcode.getText());
    }

    /**
     * Holds no state; whichever field changed, it re-reads all fields through isFormFilled.
     */
    class SubmitStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (isFormFilled()) {
                btn_apponitment_submit.setEnabled(true);
            } else {
                btn_apponitment_submit.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
