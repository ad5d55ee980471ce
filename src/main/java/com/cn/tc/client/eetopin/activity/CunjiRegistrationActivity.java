/*
 * Builds a clinic registration form. The user picks a department from a wheel picker, then a
 * charge item and a visit slot from one shared bottom popup list, and the registration is posted
 * to the server. initView binds the views and creates the popup first; initData then fills the
 * office, charge and slot lists from the serialized "registerInfo" intent extra and builds the
 * picker and adapters around those same lists. Choices are kept in selectedOffice, selectedCharge
 * and three text views, and an InputWatcher on each view shows the fee row and enables submit only
 * while all three hold text. A successful response is passed to the success screen and this screen
 * closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChargeItemAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.PayPopupWindow;
import com.cn.tc.client.eetopin.entity.ChargeItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OfficeItem;
import com.cn.tc.client.eetopin.entity.RegisterChargeInfoItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONObject;

public class CunjiRegistrationActivity extends TitleBarActivity {

    private LinearLayout rootLayout;

    //选择检查科室
    private RelativeLayout departmentLayout;
    //选择缴费项目
    private RelativeLayout typeLayout;
    //选择就诊时间
    private RelativeLayout timeLayout;
    //费用明显
    private RelativeLayout feeLayout;

    private ImageView hospitalImage;
    private TextView hospitalText;
    private TextView patientNameText;
    private TextView patientPhoneText;
    private TextView patientIdCardText;
    //科室名称
    private TextView departmentText;
    //缴费项目
    private TextView typeText;
    //就诊时间
    private TextView timeText;
    //费用
    private TextView feeText;
    //提交
    private Button submitButton;

    /**
     * Set only by the picker callback, together with departmentText; submitRegister reads it
     * without a null check and relies on submit being enabled only after that text is filled.
     */
    private OfficeItem selectedOffice;
    private ChargeItem selectedCharge;
    private ChargeItemAdapter chargeAdapter;

    private ArrayAdapter timeAdapter;
    private ListView popupListView;
    private TextView cancelText;
    private PopupWindow popupWindow;

    private ArrayList<OfficeItem> officeList;
    private ArrayList<ChargeItem> chargeItemList;
    private ArrayList<String> timeList;
    private OptionsPickerView<OfficeItem> officePicker;

    private SharedPrefs prefsHelper;
    private String userId;
    private String bindNumber;
    /**
     * When the extra is absent this stays null and every list stays empty, so the picker shows
     * nothing and both popups refuse to open.
     */
    private RegisterChargeInfoItem registerInfo;
    /**
     * Formatted price text from the chosen charge item, shared by the fee row and the result item.
     * verifyDialog receives whatever this holds when initView runs, which is before any charge
     * item can be picked.
     */
    private String amountText;

    private PayPopupWindow verifyDialog;
    /**
     * One instance is attached to each of the three text views. It reacts in onTextChanged, so
     * programmatic setText calls from the picker and popups also update the fee row and the submit
     * button.
     */
    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isFormFilled()) {
                feeLayout.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
            } else {
                feeLayout.setVisibility(View.GONE);
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Only the three selection texts count; the fee text is not checked.
     */
    private boolean isFormFilled() {
            return (!TextUtils.isEmpty(departmentText.getText())
                    && !TextUtils.isEmpty(typeText.getText())
                    && !TextUtils.isEmpty(timeText.getText()));
    }

    private void dismissPopupWindow() {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * The key goes to AppUtils.getWebSite along with bindNumber and userId, and the resulting URL
     * is passed to WebViewAgreementActivity under "INTENT_WEBVIEW_URL".
     */
    private void openWebPage(String key) {
        Intent intent = new Intent(CunjiRegistrationActivity.this, WebViewAgreementActivity.class);

        String url = AppUtils.getWebSite(key, bindNumber, userId,null);

        intent.putExtra("INTENT_WEBVIEW_URL", url);

        startActivity(intent);
    }

    private void initOfficePicker() {

        officePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes officeList directly because only one level of data is given to
                // the picker below; options2 and options3 are ignored.
                selectedOffice =  officeList.get(options1);
                departmentText.setText(selectedOffice.getOffice_name());
            }
        })
        .setSubmitColor(Color.rgb(165, 69, 230))
        .setCancelColor(Color.rgb(102, 102, 102))
        .setSubCalSize(14)
        .setContentTextSize(20)
        .setTitleBgColor(Color.WHITE)
        .build();

        // The picker holds the same officeList that initData filled just before this call, so it
        // shows exactly those offices.
        officePicker.setPicker(officeList,null,null);

    }

    /**
     * Sets up the payment dialog and, once only, the shared popup. The charge and slot lists both
     * reuse this single popup, swapping the list view's adapter and click listener each time one
     * of them opens it.
     */
    private void initPopupWindow() {

        verifyDialog = new PayPopupWindow(CunjiRegistrationActivity.this);
        verifyDialog.setAmount(amountText);
        verifyDialog.setForgetPasswordEnabled(true);
        verifyDialog
                .setOnPasswordListener(new PayPopupWindow.OnPasswordListener() {
                    @Override
                    public void onPasswordInput(String pwd) {

                    }

                    @Override
                    public void onForgetPassword() {
                        Intent forgetIntent = new Intent(
                                CunjiRegistrationActivity.this,
                                CJForgetPwdActivity.class);
                        // Request code 100 is matched in onActivityResult, where a RESULT_OK reply
                        // closes this screen.
                        startActivityForResult(forgetIntent, 100);
                    }
                });

        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_popwindow, null);
            //creat a popwindow
            popupListView = view.findViewById(R.id.lv_popwindow);
            cancelText = view.findViewById(R.id.cancel);
            cancelText.setOnClickListener(this);
            // The popup fills the screen, so any tap outside the list lands on its root view and
            // is caught by the touch listener below.
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 设置弹窗显示和消失的动画
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


            // A finger lifted anywhere on the root view dismisses the popup. Returning true
            // consumes every event on the root so none reaches the form behind it.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismissPopupWindow();
                    }
                    return true;
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores full window brightness, undoing the 0.6 dimming applied when the
                    // popup opens. This runs on every way of closing: cancel, outside tap or item
                    // choice.
                    AppUtils.darkenBackgroud(CunjiRegistrationActivity.this, 1.0f);
                }
            });
        }

    }

    /**
     * Sends the chosen office and charge ids, price, names and a slot code. A failed request is
     * silently ignored.
     */
    private void submitRegister(){
        String time;
        // Slot texts are built in initData. Example: "下午号（…）" has no 上午, so it maps to "1"; any
        // slot containing 上午 maps to "0".
        if(timeText.getText().toString().contains("上午")){
            time = "0";
        }else{
            time = "1";
        }
        String url = Configuration.HTTP_HOST + "registerCharge/register";
        HttpClient.post(this, url, RequestParams.buildRegisterParams(userId, selectedOffice.getOffice_id(), selectedCharge.getItem_id(), time, selectedCharge.getPrice(),selectedOffice.getOffice_name(),selectedCharge.getItem_name()), new ResponseCallback() {
            @Override
            public void onResponseFail(String errorInfo) {

            }

            @Override
            public void onResponseSuccess(String data) {
                // The raw response is decrypted and parsed; a null result is reported as a network
                // error.
                JSONObject obj = DecryptionUtils.transtoObject(data);
                if (obj == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(obj);
                // On status 0 the business object becomes the result item. Its price is replaced
                // with the formatted amountText before it is passed under "registerChargeInfo",
                // and finish keeps Back from returning to the finished form.
                if (status.getStatus_code() == 0) {
                    JSONObject BIZOBJ = JsonUtils.getBIZOBJ_JSONObject(obj);
                    RegisterChargeInfoItem resultInfo = new RegisterChargeInfoItem(BIZOBJ);
                    resultInfo.setPrice(amountText);
                    Intent intent = new Intent(CunjiRegistrationActivity.this, CunjiRegistrationSuccessActivity.class);
                    intent.putExtra("registerChargeInfo", resultInfo);
                    intent.putExtra("left_btn_title", "首页");
                    startActivity(intent);
                    finish();
                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        });
    }

    /**
     * Does nothing when there are no charge items; otherwise it installs the charge adapter and
     * listener on the shared list, replacing any slot ones.
     */
    private void showChargePopup(){
        if(null != chargeItemList && chargeItemList.size()>0) {
            popupListView.setAdapter(chargeAdapter);
            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCharge = chargeAdapter.getItem(position);
                    // The fee row is filled before typeText changes, so when the watcher reveals
                    // the fee row it already shows the amount.
                    amountText = String.format(getString(R.string.cash_detail_amount), selectedCharge.getPrice());
                    final SpannableStringBuilder amoutStyle = AppUtils.getAmoutStyle(CunjiRegistrationActivity.this, amountText);
                    feeText.setText(amoutStyle);
                    typeText.setText(selectedCharge.getItem_name());
                    dismissPopupWindow();
                }
            });
            //show the popupwindow at the bottom
            popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            //darken the background
            AppUtils.darkenBackgroud(CunjiRegistrationActivity.this, 0.6f);
        }
    }

    /**
     * Same flow as showChargePopup, but it installs the slot adapter and listener.
     */
    private void showTimePopup() {
        if(null != timeList && timeList.size()>0) {
            popupListView.setAdapter(timeAdapter);
            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The raw ArrayAdapter returns Object; its items are the strings in timeList.
                    timeText.setText((CharSequence) timeAdapter.getItem(position));
                    dismissPopupWindow();
                }
            });
            //show the popupwindow at the bottom
            popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            //darken the background
            AppUtils.darkenBackgroud(CunjiRegistrationActivity.this, 0.6f);
        }
    }

    private void initData() {

        prefsHelper = SharedPrefs.getInstanceByName("sharedpref", CunjiRegistrationActivity.this);

        // Missing values fall back to "-1" for the user and a fixed eleven-digit default for the
        // bind number.
        userId = prefsHelper.getString("userId", "-1");
        bindNumber = prefsHelper.getString("bind_number", "00000000000");

        registerInfo = (RegisterChargeInfoItem) getIntent().getSerializableExtra("registerInfo");

        officeList =  new ArrayList<>();
        chargeItemList = new ArrayList<>();
        timeList = new ArrayList<>();

        // A built-in hospital icon is shown first and is replaced below only when the info carries
        // a non-empty image URL.
        hospitalImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_doctor_hospital));
        if(null != registerInfo) {
            hospitalText.setText(registerInfo.getHospital_name());
            patientNameText.setText(registerInfo.getName());
            patientPhoneText.setText(registerInfo.getMobile());
            patientIdCardText.setText(registerInfo.getId_card());

            // Copies into the lists that the picker and both adapters are built around in the
            // steps below.
            officeList.addAll(registerInfo.getOfficeList());
            chargeItemList.addAll(registerInfo.getChargeItemList());

            String time = registerInfo.getPeriod();
            String time1 = registerInfo.getTime1();
            String time2 = registerInfo.getTime2();

            // A period of "1" offers a morning slot with time1 and an afternoon slot with time2;
            // any other value offers only the afternoon slot.
            if(time.equals("1")){
                timeList.add("上午号（" + time1+ "）");
                timeList.add("下午号（" + time2 + "）");
            }else{
                timeList.add("下午号（" + time2+ "）");
            }

            if(!TextUtils.isEmpty(registerInfo.getImg())) {
                ImageLoader2.getInstance().displayImage(registerInfo.getImg(), hospitalImage);
            }

        }

        // Must follow the list filling, because the picker and adapters take these lists as their
        // data.
        initOfficePicker();
        chargeAdapter = new ChargeItemAdapter(this);
        chargeAdapter.setItems(chargeItemList);
        timeAdapter = new ArrayAdapter(this, R.layout.layout_item_popwindow, R.id.tv_pop, timeList);

    }

    /**
     * Runs before initData, which writes into the views found here.
     */
    private void initView() {
        rootLayout = findViewById(R.id.layout_cunji_register);

        departmentLayout = findViewById(R.id.department_layout);
        typeLayout = findViewById(R.id.type_layout);
        timeLayout = findViewById(R.id.time_layout);
        feeLayout = findViewById(R.id.fee_layout);
        hospitalImage = findViewById(R.id.hospital_img);
        hospitalText = findViewById(R.id.tv_hospital);
        patientNameText = findViewById(R.id.tv_patient_name);
        patientPhoneText = findViewById(R.id.tv_patient_phone);
        patientIdCardText = findViewById(R.id.tv_patient_idCard);
        departmentText = findViewById(R.id.tv_department);
        typeText = findViewById(R.id.tv_type);
        timeText = findViewById(R.id.tv_time);
        feeText = findViewById(R.id.tv_fee);
        submitButton = findViewById(R.id.register_submit_btn);

        // Each watcher re-checks the whole form, so the three choices can be made in any order.
        departmentText.addTextChangedListener(new InputWatcher());
        typeText.addTextChangedListener(new InputWatcher());
        timeText.addTextChangedListener(new InputWatcher());

        departmentLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        initPopupWindow();
    }
    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the window's soft input mode is not already hidden and some
        // view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the forgot-password screen returns OK, any open popup and the picker are closed
        // before this screen finishes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                if (popupWindow.isShowing()) {
                    dismissPopupWindow();
                }
            }
            if (officePicker != null) {
                officePicker.dismiss();
            }
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then covers this screen's own views,
        // including the popup's cancel text.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.department_layout:
                if (officePicker != null) {
                    officePicker.show();
                }
                break;
            case R.id.type_layout:
                hideKeyboard();
                showChargePopup();
                break;
            case R.id.time_layout:
                hideKeyboard();
                showTimePopup();
                break;
            case R.id.cancel:
                dismissPopupWindow();
                break;
            case R.id.register_submit_btn:
                // Submission happens only when AppUtils.checkTime returns true.
                if (AppUtils.checkTime()) {
                    submitRegister();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cunji_register);
        initView();
        initData();
    }

    @Override
    protected void setupExtraViews(ImageView left, ImageView right, TextView title) {
        super.setupExtraViews(left, right, title);
        // The left icon and title are shown here and the right icon is hidden.
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText("挂号须知");

    }

    @Override
    protected void onRightClick() {
        // Opens the visit instructions page chosen by VISIT_INSTRUCTION_URL.
        openWebPage(Configuration.VISIT_INSTRUCTION_URL);
    }

    @Override
    protected String getTitleText() {
        return "挂号";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected void onLeftClick() {
        // Closes the popup and picker before finishing, so neither window is left open after the
        // activity ends.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (popupWindow.isShowing()) {
                dismissPopupWindow();
            }
        }
        if (officePicker != null) {
            officePicker.dismiss();
        }
        finish();

    }
}
