/*
 * Runs an appointment form where the user picks a hospital and a date, confirms name and mobile,
 * and types an image verification code before posting the booking. onCreate binds views first,
 * then fills them from the launching Intent and stored prefs, then builds the date and hospital
 * pickers. Each field change re-checks isInputValid to enable the submit button. The verification
 * image request stores verifyKey, and submitAppointment sends that key with the typed code. The
 * hospital list is filled from a cached response first and then refreshed over the network, and is
 * shared between the picker and parseHospitalList.
 */
package com.cn.tc.client.eetopin.activity;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.HopeHospitalItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约页面
 */
public class CunjiYuyueActivity extends TitleBarActivity {

    private TimePickerView timePicker;  //时间选择
    /**
     * Built once in initHospitalPicker; its data is reset from hospitalList each time it is
     * opened.
     */
    private OptionsPickerView<HopeHospitalItem> hospitalPicker; //医院选择

    /**
     * Filled in place by parseHospitalList and read by index in the hospital picker callback.
     */
    private ArrayList<HopeHospitalItem> hospitalList; //医院列表

    /**
     * Comes from the launching Intent, or is set when the user picks from hospitalList;
     * submitAppointment reads its id.
     */
    private HopeHospitalItem selectedHospital;  //选择的医院

    private View hospitalHasLayout;
    private ImageView hospitalImg;

    private View hospitalLayout;
    private TextView hospitalNameText;
    private TextView hospitalTv;
    private TextView timeTv;
    private EditText nameEdit; //姓名输入框
    private EditText mobileEdit;
    private EditText imgCodeEdit;
    private ImageView imgCodeView;
    private RelativeLayout timeLayout;
    private Button submitBtn;
    private LinearLayout formLayout;

    private String cjName;
    private String mobile;
    /**
     * Key returned with the latest verification image; it must be sent together with the code the
     * user reads from that same image.
     */
    private String verifyKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cunji_yuyue);
        StatusBarHelper.setup(this);

        // initView must run before initData, because initData writes into the views it looks up.
        initView();
        initData();
        initTimePicker();
        initHospitalPicker();
    }

    /**
     * 初始化view
     */
    private void initView() {
        hospitalHasLayout = findViewById(R.id.yuyue_layout_hospital_has);
        hospitalImg = (ImageView) findViewById(R.id.yuyue_hospital_img);
        hospitalLayout = findViewById(R.id.yuyue_layout_hospital);
        hospitalNameText = (TextView) findViewById(R.id.yuyue_hospital_name);
        hospitalTv = (TextView) findViewById(R.id.yuyue_tv_hospital);
        timeTv = (TextView) findViewById(R.id.yuyue_tv_time);
        nameEdit = (EditText) findViewById(R.id.yuyue_edt_name);
        mobileEdit = (EditText) findViewById(R.id.yuyue_edt_mobile);
        imgCodeEdit = (EditText) findViewById(R.id.yuyue_tv_imgcode);
        imgCodeView = (ImageView) findViewById(R.id.img_code);
        timeLayout = (RelativeLayout) findViewById(R.id.yuyue_layout_time);
        submitBtn = (Button) findViewById(R.id.yuyue_submit_btn);
        formLayout = (LinearLayout) findViewById(R.id.yuyue_layout);

        imgCodeView.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        hospitalTv.addTextChangedListener(new ButtonStateWatcher());
        timeTv.addTextChangedListener(new ButtonStateWatcher());
        mobileEdit.addTextChangedListener(new ButtonStateWatcher());
        imgCodeEdit.addTextChangedListener(new ButtonStateWatcher());
        nameEdit.addTextChangedListener(new TextWatcher() {
            int beforIndex;
            int afterIndex;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Start of the edited range, which is where the cursor goes back after a rejected
                // edit.
                beforIndex = start;

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // End of the inserted range; for example, typing one character at index 2 gives
                // start 2 and count 1, so 3.
                afterIndex = start + count;
                if (isInputValid()) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Saved first, because s.delete and setText below fire this watcher again and
                // overwrite beforIndex.
                int slection = beforIndex;
                if (!TextUtils.isEmpty(editable)) {
                    int strLength = editable.length();
                    if (strLength <= 10) {
                        if (!editable.matches("^[a-zA-Z\u4e00-\u9fa5]+$")) {
                            Toast.makeText(CunjiYuyueActivity.this,
                                    R.string.username_character, Toast.LENGTH_SHORT).show();
                            // Example: "AB" plus "1" typed at index 2 fails the pattern, so
                            // delete(2, 3) restores "AB" and the cursor returns to 2.
                            s.delete(beforIndex, afterIndex);
                            nameEdit.setText(s);
                            nameEdit.setSelection(slection);
                            return;
                        }
                    } else {
                        Toast.makeText(
                                CunjiYuyueActivity.this,
                                R.string.username_max_bytenum,
                                Toast.LENGTH_SHORT).show();
                        // Typing an 11th character at index 10 removes the range [10, 11) and
                        // leaves the first 10 characters.
                        s.delete(beforIndex, afterIndex);
                        nameEdit.setText(s);
                        nameEdit.setSelection(slection);
                        return;
                    }
                }
            }
        });
        //光标移到号码末尾
        mobileEdit.setSelection(mobileEdit.getText().length());
    }

    /**
     * 初始化参数
     */
    private void initData() {

        hospitalList = new ArrayList<>();
        cjName = getIntent().getStringExtra("cjname");
        selectedHospital = (HopeHospitalItem) getIntent().getSerializableExtra("HopeHospitalItem");
        // Uses the bound number if one is stored, otherwise the given fallback string.
        mobile = SharedPrefs.open("sharedpref", this).getString("bind_number", "00000000000");//手机号

        // An empty name extra falls back to the stored user name, and then to an empty string.
        if (TextUtils.isEmpty(cjName)) cjName = SharedPrefs.getDefault(this).getString("USER_NAME", "");
        nameEdit.setText(cjName);
        mobileEdit.setText(mobile);
        //验证码图片
        requestImgVerify();
        // With no hospital passed in, the chooser row is shown and the list comes first from cache
        // and then from the server; with one passed in, only its name and image are shown.
        if (selectedHospital == null) {
            hospitalHasLayout.setVisibility(View.GONE);
            hospitalLayout.setVisibility(View.VISIBLE);
            //医院列表
            parseHospitalList(SharedPrefs.getDefault(this).getString("index_appointmenghospitallist", ""));
            loadHospitalList();
        } else {
            hospitalHasLayout.setVisibility(View.VISIBLE);
            hospitalLayout.setVisibility(View.GONE);
            hospitalNameText.setText(selectedHospital.getSubhospital_name());
            // The default icon is set first, so it stays when the hospital has no image URL.
            hospitalImg.setImageResource(R.drawable.icon_doctor_hospital);
            if (!TextUtils.isEmpty(selectedHospital.getImg()))
                ImageLoader2.getInstance().displayImage(selectedHospital.getImg(), hospitalImg);
        }
    }

    /**
     * 是否可以提交
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(timeTv.getText()) ||
                TextUtils.isEmpty(nameEdit.getText()) ||
                TextUtils.isEmpty(mobileEdit.getText().toString()) ||
                TextUtils.isEmpty(imgCodeEdit.getText().toString())) {
            return false;
        }
        // The hospital condition is met either by a preset selectedHospital or by a name already
        // shown from the picker.
        if (selectedHospital != null || !TextUtils.isEmpty(hospitalTv.getText()))
            return true;
        return false;
    }

    /**
     * Attached to the hospital, time, mobile and code fields, so editing any of them re-evaluates
     * whether submission is allowed.
     */
    class ButtonStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isInputValid()) {
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 获取验证码图片
     */
    private void requestImgVerify() {
        String url = Configuration.HTTP_HOST + "User/GetImgVerify";
        // Called on open and on each tap of the code image; each success replaces verifyKey and
        // the shown image.
        HttpClient.send(RequestParams.forImgVerify(url, "", "", ""), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
            }

            @Override
            public void onResponseSuccess(String response) {
                handleImgVerify(response);
            }
        });
    }

    private void handleImgVerify(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object != null) {
            JSONStatus status = JsonUtils.getStatus(object);
            // A status code of 0 means success; any other code shows the server's error message
            // and keeps the previous key.
            if (status.getStatus_code() == 0) {
                JSONObject bizhobj = JsonUtils.getBIZOBJ_JSONObject(object);
                if (bizhobj != null) {
                    String imgurl = bizhobj.optString("url");
                    verifyKey = bizhobj.optString("key");
                    ImageLoader2.getInstance().displayImage(imgurl, imgCodeView);
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    /**
     * 显示结果页面
     *
     * @param pass true成功
     */
    private void showResultPage(boolean pass) {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("ifSuccess", pass);
        if (pass) {
            intent.putExtra("title", "预约成功");
            intent.putExtra("backbtnVisible", true);
            intent.putExtra("msg", "yeah，成功了");
        } else {
            intent.putExtra("title", "预约结果");
            intent.putExtra("msg", "预约失败");
        }
        startActivity(intent);
        // Finishing here removes the form from the back stack, so going back from the result does
        // not return to it.
        finish();
    }

    @Override
    protected String getTitleText() {
        return "预约";
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {
    }

    @Override
    protected void onLeftClick() {
        // Open pickers are dismissed before finishing the activity.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }
        if (hospitalPicker != null && hospitalPicker.isShowing()) {
            hospitalPicker.dismiss();
        }
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.yuyue_layout_hospital:
                //医院选择
                toggleKeyboard(false);
                // The current hospitalList is set again on every open, so entries from a finished
                // network refresh appear.
                if (hospitalPicker != null) {
                    hospitalPicker.setPicker(hospitalList, null, null);
                    hospitalPicker.show();
                }
                break;
            case R.id.yuyue_layout_time: //时间选择
                toggleKeyboard(false);
                if (timePicker != null) {
                    timePicker.show();
                }
                break;
            case R.id.yuyue_submit_btn:  //提交
                submitAppointment();
                break;
            case R.id.img_code: //验证码
                requestImgVerify();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitAppointment() {
        String time = timeTv.getText().toString();
        // Keeps only the part before the first space, so a displayed date with a time part becomes
        // a plain yyyy-MM-dd date.
        int apository = time.indexOf(" ");
        if (apository > 0) {
            time = time.substring(0, apository);
        }
        cjName = nameEdit.getText().toString();
        mobile = mobileEdit.getText().toString();
        String imgCode = imgCodeEdit.getText().toString();
        if (!AppUtils.isPhoneNumberValid(mobile)) {
            EETOPINApplication.showToast2("请填写正确的手机号码");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String now = sdf.format(new Date());//今天日期
        // Both dates are parsed at day precision and the difference divided by 1000 is compared
        // with second counts: it must be at least 172800 (2 days) and at most 86400 * 30. With
        // today on the 10th, picking the 11th gives 86400 and is rejected, while the 12th gives
        // 172800 and is accepted.
        if ((AppUtils.date2Time(time, "yyyy-MM-dd") - AppUtils.date2Time(now, "yyyy-MM-dd")) / 1000 < 172800
                ||
                (AppUtils.date2Time(time, "yyyy-MM-dd") - AppUtils.date2Time(now, "yyyy-MM-dd")) / 1000 > 86400 * 30) {
            EETOPINApplication.showToast2("请选择除今日，明日的近30日");
            return;
        }

        // Disabled while the request runs to block repeat submits, then enabled again in both
        // callbacks.
        submitBtn.setEnabled(false);

        String url = Configuration.HTTP_HOST + "Appointments/CjAdd";
        HttpClient.post(this,
                url,
                RequestParams.forCunjiAdd(mobile,
                        cjName,
                        AppUtils.date2TimeStamp(time, "yyyy-MM-dd"),
                        selectedHospital.getSubhospital_id(),
                        verifyKey,
                        imgCode),
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String response) {
                        submitBtn.setEnabled(true);
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        submitBtn.setEnabled(true);
                        handleSubmitResult(response);
                    }
                });
    }

    private void handleSubmitResult(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);

        // Success needs both status code 0 and the exact message "success"; any other outcome
        // keeps the form open and shows the message.
        if (status.getStatus_code() == 0
                && status.getError_msg().equals("success")) {

            showResultPage(true);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 弹窗的小键盘
     *
     * @param show 是否显示
     */
    private void toggleKeyboard(boolean show) {
        if (show) {
            //显示软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.showSoftInput(timeTv, 0);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // Any view attached to the window provides a usable token for hiding the keyboard;
            // timeTv serves that role here.
            imm.hideSoftInputFromWindow(timeTv.getWindowToken(), 0);
        }

    }

    private void initTimePicker() {

        Calendar stCal = Calendar.getInstance();//起始日期
        Calendar endCal = Calendar.getInstance();//终止日期
        // The allowed range runs from two days ahead to 29 days ahead. Calendar rolls an
        // out-of-range day into the next month, so day 30 plus 2 in a 30-day month becomes the 2nd
        // of the next month.
        int day = stCal.get(Calendar.DATE);
        stCal.set(Calendar.DATE, day + 2);
        endCal.set(Calendar.DATE, day + 29);
        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The text set here triggers ButtonStateWatcher on timeTv, and submitAppointment
                // later parses this text.
                timeTv.setText(TimeUtils.getTimeFromDate(date));
            }
        })
                .setSubmitColor(Color.rgb(165, 69, 230)).setCancelColor(Color.rgb(0x66, 0x66, 0x66))
                .setSubCalSize(14).setContentTextSize(20).setTitleBgColor(Color.WHITE)
                .setRangDate(stCal, endCal)
                .setLabel("", "", "", "", "", "").build();
    }

    /**
     * 初始化医院选择窗
     */
    private void initHospitalPicker() {
        //医院选择
        hospitalPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes hospitalList, the same list handed to setPicker when the picker
                // was opened.
                selectedHospital = hospitalList.get(options1); //选中医院
                hospitalTv.setText(selectedHospital.getSubhospital_name()); //医院名称
            }
        }).setSubmitColor(Color.rgb(165, 69, 230)).setCancelColor(Color.rgb(0x66, 0x66, 0x66))
                .setSubCalSize(14).setContentTextSize(20).setTitleBgColor(Color.WHITE).build();
    }


    protected void loadHospitalList() {
        String url = Configuration.HTTP_HOST + "index/appointmentHospitalList";
        HttpClient.sendWithContext(this, RequestParams.forUrl(url), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
            }

            @Override
            public void onResponseSuccess(String response) {
                // The raw response is cached only when it parses, so a failed or error response
                // never replaces a good cached list.
                if (parseHospitalList(response)) {

                    SharedPrefs.getDefault(CunjiYuyueActivity.this)
                            .putString("index_appointmenghospitallist", response);
                }
            }
        });
    }


    protected boolean parseHospitalList(String jsonStr) {

        JSONObject object = DecryptionUtils.transtoObject(jsonStr);
        if (object == null) {
            return false;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        JSONArray objarray = JsonUtils.getBIZOBJ_JSONArray(object);
        // Both a success code and a business array are required; otherwise the status message is
        // shown and false is returned.
        if (objarray != null && status.getStatus_code() == 0) {
            // Cleared before refilling, so cached entries are replaced rather than duplicated when
            // the server response arrives.
            hospitalList.clear();
            try {
                int len = objarray.length();
                for (int i = 0; i < len; i++) {
                    HopeHospitalItem item = new HopeHospitalItem(
                            objarray.getJSONObject(i));

                    hospitalList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            EETOPINApplication.showToast2(status.getError_msg());
            return false;
        }
        return true;
    }

}
