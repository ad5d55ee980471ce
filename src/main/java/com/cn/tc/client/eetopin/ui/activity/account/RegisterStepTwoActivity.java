/*
 * Runs the second registration step: it takes the phone number and a code key from the starting
 * intent, starts a 60-second resend countdown at once, and lets the user either request a new SMS
 * code or submit the typed code. The countdown timer is shared state. initData, a successful
 * resend and onDestroy each cancel or replace the single mSmsCodeCount, so only one timer drives
 * the resend label at a time. A non-empty code is sent with the phone number, and only a
 * successful response opens the third step with that phone and code.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.UiHelpers;

import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.SmsCodeApi;
import com.cn.tc.client.eetopin.http.api.VerifyRegCodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import request.ApiRequest;
import app.resources.StringResources;
import app.resources.ResourceIds;
import app.resources.LayoutRes;

public final class RegisterStepTwoActivity extends AppActivity {

    private static final String INTENT_KEY_IN_PHONE = "phone";
    private static final String INTENT_KEY_IN_VERIFY_CODE = "verifyCode";
    private static final String INTENT_KEY_IN_CODE_KEY = "codeKey";

    private String mPhone;
    private String mCodeKey;
    private EditText mCodeView;
    private TextView mRemainTimeView;

    /**
     * When the context is not an Activity, NEW_TASK is added because Android refuses to start an
     * activity from such a context without it.
     */
    public static void start(Context context, String phone, String verifyCode, String codeKey) {
        Intent intent = new Intent(context, RegisterStepTwoActivity.class);
        intent.putExtra(INTENT_KEY_IN_PHONE, phone);
        intent.putExtra(INTENT_KEY_IN_VERIFY_CODE, verifyCode);
        intent.putExtra(INTENT_KEY_IN_CODE_KEY, codeKey);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_register_steptwo;
    }

    @Override
    public void initData() {
        // Only the phone and code key are read back. Both feed the resend request, and the phone
        // also goes into verification. A missing extra leaves the field null.
        mPhone = getIntent().getStringExtra(INTENT_KEY_IN_PHONE);
        mCodeKey = getIntent().getStringExtra(INTENT_KEY_IN_CODE_KEY);
        // Starting the countdown here keeps the resend label disabled for the first 60 seconds the
        // screen is open.
        startCountDown();
    }

    @Override
    public void initView() {
        mCodeView = findViewById(ResourceIds.getback_phone_code_et);
        mRemainTimeView = findViewById(ResourceIds.remain_time);

        // The remain_time label doubles as the resend button. Both ids reach onClick, where the
        // clicked view's id picks the action.
        setOnClickListener(ResourceIds.remain_time, ResourceIds.btn_register2);
        mCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        onClick$$5e2b01782767f2a061af0943ff8dc546$$AndroidAOP(view);
    }

    /** The click body that AppUtils.invoke runs by this name */
    public void onClick$$5e2b01782767f2a061af0943ff8dc546$$AndroidAOP(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.remain_time) {
            resendCode();
        } else if (viewId == ResourceIds.btn_register2) {
            verifyCode();
        }
    }

    private void resendCode() {
        ApiRequest postRequest = new ApiRequest(this);
        SmsCodeApi api = new SmsCodeApi();
        api.setMobile(mPhone);
        api.setScene(6);
        // The code key received from the intent is sent as the captcha verification value.
        api.setCaptchaVerification(mCodeKey);
        postRequest.setHandler(api);
        postRequest.addListener(new HttpCallbackProxy<HttpData<SmsCodeApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable e) {
                super.onHttpFail(e);
                // A failed resend stops any running countdown and re-enables the label at once, so
                // the user can retry without waiting out the remaining seconds.
                if (mSmsCodeCount != null) {
                    mSmsCodeCount.cancel();
                }
                mRemainTimeView.setText("重发验证码");
                mRemainTimeView.setEnabled(true);
            }

            @Override
            public void onHttpSuccess(HttpData<SmsCodeApi.Bean> result) {
                toast(StringResources.codetophone);
                // A fresh 60-second countdown replaces the current one, because startCountDown
                // cancels the old timer first.
                startCountDown();
            }
        });
    }

    private void verifyCode() {
        // The text is trimmed, so input made only of spaces counts as empty and is rejected below.
        String code = UiHelpers.trimmedText(mCodeView);

        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        showLoadingDialog();
        ApiRequest postRequest = new ApiRequest(this);
        VerifyRegCodeApi api = new VerifyRegCodeApi();
        api.setMobile(mPhone);
        api.setCode(code);
        postRequest.setHandler(api);
        // Only success is overridden, so failures go to the HttpCallbackProxy default handling.
        postRequest.addListener(new HttpCallbackProxy<HttpData<VerifyRegCodeApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<VerifyRegCodeApi.Bean> result) {
                // This activity is not finished, so it stays on the back stack under step three.
                RegisterStepThreeActivity.start(RegisterStepTwoActivity.this, mPhone, code);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from writing to mRemainTimeView after the screen is
        // destroyed.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }
    }

    private ResendCountDownTimer mSmsCodeCount;

    private void startCountDown() {
        // The old timer must be cancelled before it is replaced. An orphaned CountDownTimer keeps
        // ticking and would fight the new one over the label text.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }
        mSmsCodeCount = new ResendCountDownTimer();
        mSmsCodeCount.start();
    }

    private void updateSubmitButton() {
    }

    /** Counts down 60 seconds before the code can be requested again. */
    public final class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer() {
            // Runs 60000 ms in 1000 ms ticks. onTick divides by 1000 and truncates, so 59,500 ms
            // left shows as "59s".
            super(60000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mRemainTimeView.setText((millisUntilFinished / 1000) + "s");
            // The label is disabled on every tick, so it stays unclickable for the whole
            // countdown.
            mRemainTimeView.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label shows the resend text and becomes clickable
            // again, the same state a failed resend leaves.
            mRemainTimeView.setText("重发验证码");
            mRemainTimeView.setEnabled(true);
        }
    }

}
