/*
 * Lets the user start opening a card, either for the bound number stored in shared preferences or
 * for another number verified by SMS code. onClick routes the clicks: the code button starts a 60
 * s countdown and requests a code, and the open button queries the card status.
 * handleQueryResponse then stores that status, and jumpToNextStep launches the activation or
 * binding screen for a result. onActivityResult sends RESULT_OK extras on to the matching success
 * screen and closes this one. isOtherMobileMode, set by switchMobileMode, decides which number the
 * queries and the next screen use.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * The activity is itself the click listener for the two mode tabs and both buttons, and onClick
 * first passes each click to the base class.
 */
public class OpenTccardActivity extends TitleBarActivity {

    private TextView tvMobile; // 当前绑定手机号显示
    private TextView txtThisMob;
    private TextView txtOtherMob;
    private Button openCardButton;
    private TextView getSmsButton;
    private EditText newMobileEditText;
    private EditText smsCodeEditText;
    private TextView smsHintText;
    private RelativeLayout getSmsLayout;

    private String bindNumber; // 绑定手机号
    private SmsCountDownTimer smsCountDownTimer;

    /**
     * These two codes let onActivityResult tell activation results from binding results, so they
     * must differ.
     */
    private final int activateRequestCode = 0x0a;
    private final int bindRequestCode = 0x0b;

    /**
     * The starting value comes from shared preferences, but each successful query replaces it
     * before jumpToNextStep reads it.
     */
    private int tccardStatus = -1; // 茄子卡状态(-1:未获取; 1:需激活; 2、3:需绑定; 其他:已绑定)
    /**
     * queryTccard, requestSmsCode and jumpToNextStep read this to choose between bindNumber and
     * the typed number.
     */
    private boolean isOtherMobileMode = false; // false:本机模式, true:他机模式

    @Override
    protected String getTitleText() {
        return "开通茄子卡";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void setupButtons(ImageView btnLeft, ImageView btnRight) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_tccard_activity);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // initData creates the timer during onCreate, so it exists here; cancelling it stops ticks
        // from touching the button after the screen is gone.
        smsCountDownTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        tvMobile = findViewById(R.id.tv_mobile);
        txtThisMob = findViewById(R.id.txt_thisMob);
        txtOtherMob = findViewById(R.id.txt_otherMob);
        openCardButton = findViewById(R.id.open_card);
        newMobileEditText = findViewById(R.id.edittext_newmobile);
        smsCodeEditText = findViewById(R.id.edittext_getsms_code);
        getSmsButton =  findViewById(R.id.btn_getsms);
        smsHintText = findViewById(R.id.txt_sms_hint);
        getSmsLayout = findViewById(R.id.layout_getsms);

        txtThisMob.setOnClickListener(this);
        txtOtherMob.setOnClickListener(this);
        openCardButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
    }

    private void initData() {
        // Falls back to an empty string when nothing is stored; the value is shown both on the tab
        // label and in the number view.
        bindNumber = SharedPrefs.getInstance("sharedpref", this).getString("bind_number", "");
        txtThisMob.append("( " + bindNumber + " )");
        tvMobile.setText(bindNumber);
        tccardStatus = SharedPrefs.getInstance("sharedpref", this).getInt("TCCARD_STATUS", -1);
        // Runs 60 s in total with a tick every second; onTick builds the button label from the
        // remaining time.
        smsCountDownTimer = new SmsCountDownTimer(60000, 1000);
    }

    /**
     * 短信发送失败,重置获取验证码按钮
     */
    private void resetSmsButton() {
        // Failure paths call this after onClick has already started the countdown, so the button
        // is enabled again at once instead of after 60 s.
        smsCountDownTimer.cancel();
        getSmsButton.setText("获取验证码");
        getSmsButton.setEnabled(true);
    }

    /**
     * 查询茄子卡状态
     */
    private void queryTccard() {
        // In this-mobile mode the bound number is sent with an empty code; only other-mobile mode
        // requires both fields.
        String mobile = bindNumber;
        String sms = "";

        if (isOtherMobileMode) {
            mobile = newMobileEditText.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                EETOPINApplication.showToast("手机号不能为空！");
                return;
            }
            sms = smsCodeEditText.getText().toString();
            if (TextUtils.isEmpty(sms)) {
                EETOPINApplication.showToast("验证码不能为空！");
                return;
            }
        }

        // Only the success callback acts; a failed request shows nothing.
        HttpClient.requestWithContext(this, RequestParams.buildTccardSelect(Configuration.HTTP_HOST + "TcCard/Select", mobile, sms), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String data) {
                handleQueryResponse(data);
            }

            @Override
            public void onResponseFail(String data) {
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // Picks the number the same way as queryTccard; onClick has already checked that the typed
        // number is 11 characters.
        String mobile = isOtherMobileMode ? newMobileEditText.getText().toString() : bindNumber;
        if (TextUtils.isEmpty(mobile)) {
            EETOPINApplication.showToast("手机号不能为空！");
            return;
        }

        // Both failure paths reset the button, because the countdown is already running when this
        // request goes out.
        HttpClient.request(RequestParams.getVerifyCodeParams(Configuration.HTTP_HOST + "findPwd/getVerifyCode", mobile, null, "7", "", ""), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String data) {
                handleSmsResponse(data);
            }

            @Override
            public void onResponseFail(String data) {
                EETOPINApplication.showToast("网络错误！");
                resetSmsButton();
            }
        });
    }
    /**
     * 跳转到下一步
     * (1)激活
     * (2)绑定
     */
    private void jumpToNextStep() {
        Intent intent = null;
        int requestCode = 0;
        // For example, status 1 opens ActivateTccardActivity with code 0x0a, and 2 or 3 opens
        // BindingTccardActivity with 0x0b. Any other value, such as 0 or 4, only shows the
        // already-bound toast and opens nothing.
        if (tccardStatus == 1) {
            intent = new Intent(this, ActivateTccardActivity.class);
            requestCode = activateRequestCode;
        } else if (tccardStatus == 2 || tccardStatus == 3) {
            intent = new Intent(this, BindingTccardActivity.class);
            requestCode = bindRequestCode;
        } else { // 已绑定
            EETOPINApplication.showToast("该手机号已绑定过茄子卡！");
            return;
        }

        if (isOtherMobileMode) {
            // The typed number is trimmed for the next screen, while queryTccard and
            // requestSmsCode send it untrimmed.
            String mobile = newMobileEditText.getText().toString().trim();
            intent.putExtra("mobile", mobile);
        } else {
            intent.putExtra("mobile", bindNumber);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void handleQueryResponse(String data) {
        // A null result from decoding the response is treated as a network error.
        JSONObject dataJSONObject = DecryptionUtils.transtoObject(data);
        if (dataJSONObject == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(dataJSONObject);
        JSONObject bizobj_JSONObject = JsonUtils.getBIZOBJ_JSONObject(dataJSONObject);
        // Code 0 means the query itself succeeded; the card state is carried in bizobj.
        if (status.getStatus_code() == 0) {
            if (bizobj_JSONObject == null) {
                // 查询失败
                boolean isBizobjBoolean = dataJSONObject.optBoolean("bizobj", false);
                if (!isBizobjBoolean) {
                    EETOPINApplication.showToastRes(R.string.mobile_identify_code_error);
                }
                return;
            }
            // For example, bizobj {"status":"2"} gives 2, which leads to the binding screen.
            tccardStatus = Integer.valueOf(bizobj_JSONObject.optString("status"));
            jumpToNextStep();

        } else {
            // 查询失败
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    protected void handleSmsResponse(String data) {
        JSONObject dataJSONObject = DecryptionUtils.transtoObject(data);
        if (dataJSONObject == null) {
            EETOPINApplication.showToast("网络错误！");
            resetSmsButton();
            return;
        }

        JSONStatus status = JsonUtils.getStatus(dataJSONObject);
        // Code 0 leaves the countdown running, and every other outcome enables the button again.
        if (status.getStatus_code() == 0) {
            // 发送成功,继续倒计时
        } else if (status.getStatus_code() == 1001) {
            EETOPINApplication.showToastRes(R.string.register_mobile_error);
            resetSmsButton();
        } else {
            EETOPINApplication.showToast(status.getError_msg());
            resetSmsButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts; any other result leaves this screen open so the user can try again.
        if (requestCode == activateRequestCode) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, ActivateTccardSuccessActivity.class);
                if (data != null) {
                    // Extras from the child screen go unchanged to the success screen, and this
                    // screen then finishes so that back does not return to it.
                    intent.putExtras(data.getExtras());
                }
                startActivity(intent);
                finish();
            }
        } else if (requestCode == bindRequestCode) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, BindingSuccessActivity.class);
                if (data != null) {
                    intent.putExtras(data.getExtras());
                }
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Stores the mode and shows or hides the number field and the SMS row. The selected tab gets
     * the main colour on a purple background, and the other tab gets black on grey.
     */
    private void switchMobileMode(boolean isOtherMobileMode) {
        this.isOtherMobileMode = isOtherMobileMode;
        if (isOtherMobileMode) {
            // 显示他机模式界面
            newMobileEditText.setVisibility(View.VISIBLE);
            getSmsLayout.setVisibility(View.VISIBLE);
            txtOtherMob.setTextColor(getResources().getColor(R.color.color_main));
            txtOtherMob.setBackgroundResource(R.drawable.corners_bg_purple_transparent);
            txtThisMob.setTextColor(getResources().getColor(R.color.black));
            txtThisMob.setBackgroundResource(R.drawable.corners_bg_grey_transparent);
        } else {
            // 显示本机模式界面
            newMobileEditText.setVisibility(View.GONE);
            getSmsLayout.setVisibility(View.GONE);
            txtThisMob.setTextColor(getResources().getColor(R.color.color_main));
            txtThisMob.setBackgroundResource(R.drawable.corners_bg_purple_transparent);
            txtOtherMob.setTextColor(getResources().getColor(R.color.black));
            txtOtherMob.setBackgroundResource(R.drawable.corners_bg_grey_transparent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_getsms:
                // Requires a non-empty trimmed number of exactly 11 characters. The timer starts
                // before the request so that the button locks at once.
                if (!TextUtils.isEmpty(newMobileEditText.getText().toString().trim())) {
                    if (newMobileEditText.getText().toString().trim().length() == 11) {
                        // 开始倒计时
                        smsCountDownTimer.start();
                        // 发送短信
                        requestSmsCode();
                    } else {
                        EETOPINApplication.showToastRes(R.string.phone_not_correct);
                    }
                } else {
                    EETOPINApplication.showToastRes(R.string.phone_not_null);
                }
                break;
            case R.id.open_card:
                // 查询茄子卡状态
                queryTccard();
                break;
            case R.id.txt_thisMob:
                switchMobileMode(false);
                break;
            case R.id.txt_otherMob:
                switchMobileMode(true);
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so its callbacks can update getSmsButton directly.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSmsButton.setText("获取验证码");
            getSmsButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division means 59999 ms left shows "59s后恢复". The button stays disabled on
            // every tick until onFinish restores it.
            getSmsButton.setText(millisUntilFinished / 1000 + "s后恢复");
            getSmsButton.setEnabled(false);
        }

    }
}
