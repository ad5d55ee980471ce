/*
 * Second registration step: the screen starts a 60-second resend countdown as soon as it opens,
 * and the user enters the verification code. The code is posted with the phone number to
 * user/verifyRegCode, and a zero status opens RegisterStepThreeActivity with the number as
 * "mobile". Tapping the countdown label asks findPwd/getVerifyCode for a new code and restarts the
 * countdown. If that request fails, the countdown is cancelled so the label can be tapped again at
 * once. The phone number, verifyCode and codeKey all come from the launching intent.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterStepTwoActivity extends TitleBarActivity {

    private EditText etCode;
    private TextView tvRemainTime;
    private Button btnNext;

    private String verifyCode;
    private String phoneNum;
    /**
     * Fixed type value sent with every resend request.
     */
    private String verifyType = "8";
    private String codeKey;
    /**
     * One timer instance is reused: start() runs when the screen opens and on each resend, and
     * cancel() runs from resetResendButton and onDestroy.
     */
    private ResendCountDownTimer resendTimer;
    /**
     * 倒计时
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label switches to the resend text and becomes tappable
            // again.
            tvRemainTime.setText("重发验证码");
            tvRemainTime.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 45500 ms left shows "45s"; clicking
            // stays disabled while ticks arrive.
            tvRemainTime.setText(millisUntilFinished / 1000 + "s");
            tvRemainTime.setClickable(false);
        }
    }

    @Override
    protected String getTitleText() {
        return "2/4";
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        SpannableString ss = new SpannableString(titleView.getText());
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_A545E6)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.TitleBigStyle), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_CCCCCC)), 1, titleView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.TitleSmallStyle), 1, titleView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

    }


    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_steptwo);

        EETOPINApplication.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        etCode = (EditText) findViewById(R.id.getback_phone_code_et);
        tvRemainTime = (TextView) findViewById(R.id.remain_time);
        btnNext = (Button) findViewById(R.id.btn_register2);
        // The label has a click listener, but onTick disables clicking, so taps take effect only
        // after onFinish or resetResendButton.
        tvRemainTime.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = etCode.getText().toString();
                // Any non-empty code enables the next button; its length and content are judged
                // only by the server.
                if(TextUtils.isEmpty(code))
                    btnNext.setEnabled(false);
                else
                    btnNext.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // 60000 ms total with 1000 ms ticks gives about sixty one-second updates; the countdown
        // starts when the screen opens, and no code request is made here.
        resendTimer = new ResendCountDownTimer(60000, 1000);
        resendTimer.start();
        phoneNum = getIntent().getStringExtra("phoneNum");

        verifyCode = getIntent().getStringExtra("verifyCode");
        codeKey = getIntent().getStringExtra("codeKey");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.remain_time:
                requestVerifyCode();
                break;
            case R.id.btn_register2:
                submitVerifyCode();
                break;
            default:
                break;
        }
    }

    private void requestVerifyCode() {
        // Restarting before the request blocks further taps immediately; a failed callback or a
        // non-zero status cancels it through resetResendButton.
        resendTimer.start();
        HttpClient.request(RequestParams.getVerifyCodeParams(Configuration.HTTP_HOST + "findPwd/getVerifyCode", phoneNum, null, verifyType, verifyCode, codeKey), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String rspContent) {
                handleSendCodeResult(rspContent);
            }

            @Override
            public void onResponseFail(String rspContent) {
                resetResendButton();
            }

        });
    }


    private void submitVerifyCode() {
        // This local shadows the verifyCode field: the typed code is sent for verification, while
        // the field from the intent is used only by requestVerifyCode.
        String verifyCode = etCode.getText().toString();
        HashMap<String, String> params = RequestParams.verifyRegCodeParams(phoneNum, verifyCode);
        HttpClient.post(this, Configuration.HTTP_HOST + "user/verifyRegCode", params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String rspContent) {
                handleVerifyResult(rspContent);
            }

            @Override
            public void onResponseFail(String rspContent) {
            }

        });
    }

    protected void handleVerifyResult(String rspContent) {
        // A null result from DecryptionUtils.transtoObject is reported as a network error, and no
        // status is read.
        JSONObject rspJson = DecryptionUtils.transtoObject(rspContent);
        if (rspJson == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(rspJson);
        // Status 0 advances to step three; any other status shows the server's error message and
        // the user stays on this screen.
        if (status.getStatus_code() == 0) {
            openStepThree();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    protected void handleSendCodeResult(String rspContent) {
        JSONObject rspJson = DecryptionUtils.transtoObject(rspContent);
        if (rspJson == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(rspJson);
        // On success the countdown keeps running; for status 1001 or any other error it is
        // cancelled so the user can retry at once.
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToastRes(R.string.codetophone);
        } else if(status.getStatus_code() == 1001){
            EETOPINApplication.showToastRes(R.string.register_mobile_error);
            resetResendButton();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
            resetResendButton();
        }
    }

    private void resetResendButton() {
        // Cancelling stops further onTick calls, which would otherwise keep overwriting the label
        // text and its clickable state.
        resendTimer.cancel();
        tvRemainTime.setText("重发验证码");
        tvRemainTime.setClickable(true);
    }

    private void openStepThree() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterStepThreeActivity.class);
        // Step three reads this number from its "mobile" extra.
        intent.putExtra("mobile", phoneNum);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch views of a destroyed activity; the null
        // check covers an onCreate that ended before initData.
        if(resendTimer != null)
            resendTimer.cancel();
    }

}
