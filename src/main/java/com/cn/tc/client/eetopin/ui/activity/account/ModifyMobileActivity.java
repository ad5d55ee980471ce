/*
 * Lets the user replace their bound mobile number by requesting an SMS code and then submitting
 * the new number with that code. initData loads the user ids from secure preferences, and both
 * requests send them. sendCode checks the number's format, starts a 60-second countdown that locks
 * the code button, and sends the SMS request. A failed SMS request cancels the countdown and
 * unlocks the button. A successful submit saves the new number to preferences and returns it to
 * the caller as the activity result.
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

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ModifyMobileApi;
import com.cn.tc.client.eetopin.http.api.SmsCodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.hjq.http.listener.HttpCallbackProxy;
import app.request.PostRequest;

import java.util.regex.Pattern;

/**
 * 修改手机号界面
 */
public final class ModifyMobileActivity extends AppActivity implements TextWatcher {

    public static final int MODE_MODIFY = 0;
    public static final int MODE_LOGIN = 1;

    /**
     * Accepts exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more.
     * "13800138000" matches, but "12800138000" fails on the second digit.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private SmsCodeCountDownTimer mSmsCodeCount;
    private EditText mMobileView;
    private EditText mCodeView;
    private TextView mGetCodeView;
    private SecurePrefs mPrefManager;
    private String mBindPhone;
    private String mGlobalUserId;
    private String mUserId;

    private static final String INTENT_KEY_IN_MODE = "mode";
    /**
     * Filled from the launch intent in initData, defaulting to 0, which equals MODE_MODIFY.
     */
    private int mMode;

    @Override
    public int getLayoutId() {
        return R.layout.modify_mobile_activity;
    }

    @Override
    public void initView() {
        mMobileView = findViewById(R.id.modify_mobile_edittext_phone);
        mCodeView = findViewById(R.id.modify_mobile_edittext_code);
        mGetCodeView = findViewById(R.id.modify_mobile_get_checkcode_btn);
        setOnClickListener(R.id.modify_mobile_get_checkcode_btn, R.id.modify_mobile_btn_submit);
        mMobileView.addTextChangedListener(this);
        mCodeView.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        // Missing keys yield empty strings, so the later requests send empty ids rather than null.
        mGlobalUserId = mPrefManager.preferences.getString("global_user_id", "");
        mUserId = mPrefManager.preferences.getString("userId", "");
        mBindPhone = mPrefManager.preferences.getString("MOBILE", "");
        mMode = getIntent().getIntExtra(INTENT_KEY_IN_MODE, 0);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        onClick$$87f7a247d2c034b232b2ff4fa8bfffc3$$AndroidAOP(view);
    }

    /** The click body that AppUtils.invoke runs by this name */
    public void onClick$$87f7a247d2c034b232b2ff4fa8bfffc3$$AndroidAOP(View view) {
        if (view.getId() == R.id.modify_mobile_get_checkcode_btn) {
            sendCode();
        } else if (view.getId() == R.id.modify_mobile_btn_submit) {
            submit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that onTick and onFinish no longer touch this activity's views after
        // it is destroyed.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }

    }

    /**
     * Checks only that both fields are non-empty; the number's format is checked in sendCode.
     */
    private void submit() {
        String mobile = androidx.core.view.UiHelpers.trimmedText(mMobileView);
        String code = androidx.core.view.UiHelpers.trimmedText(mCodeView);
        if (TextUtils.isEmpty(mobile)) {
            toast(R.string.phone_not_null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast(R.string.code_input_hint);
            return;
        }

        PostRequest request = new PostRequest(this);
        ModifyMobileApi api = new ModifyMobileApi();
        api.setGlobalUserId(mGlobalUserId);
        api.setUserId(mUserId);
        api.setMobile(mobile);
        api.setVerifyCode(code);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<ModifyMobileApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<ModifyMobileApi.Bean> result) {
                toast(R.string.binding_mobile_success);
                // Saving before finish lets other screens that read "MOBILE" from preferences see
                // the new number; the caller also receives it in the "mobile" extra.
                mPrefManager.putString("MOBILE", mobile);
                Intent intent = new Intent();
                intent.putExtra("mobile", mobile);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void sendCode() {
        String phone = androidx.core.view.UiHelpers.trimmedText(mMobileView);
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.phone_not_null);
            return;
        }
        if (!MOBILE_PATTERN.matcher(phone).matches()) {
            toast(R.string.phone_not_correct);
            return;
        }
        // The countdown starts before the request is sent, so the button is disabled at once and
        // cannot trigger a second request while the first is pending.
        mBindPhone = phone;
        startCountDown();
        PostRequest request = new PostRequest(this);
        SmsCodeApi api = new SmsCodeApi();
        api.setMobile(phone);
        api.setScene(2);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<SmsCodeApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<SmsCodeApi.Bean> result) {
                toast(R.string.codetophone);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                // CountDownTimer.cancel does not call onFinish, so the button's text and enabled
                // state are reset by hand here.
                if (mSmsCodeCount != null) {
                    mSmsCodeCount.cancel();
                }
                mGetCodeView.setText(R.string.get_code_text);
                mGetCodeView.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // Cancelling any earlier timer first keeps only one countdown writing to the button.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }

        mSmsCodeCount = new SmsCodeCountDownTimer();
        mSmsCodeCount.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public final class SmsCodeCountDownTimer extends CountDownTimer {

        public SmsCodeCountDownTimer() {
            // Counts down 60,000 ms in 1,000 ms ticks.
            super(60000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so a tick at 59,998 ms left shows "59s后重新发送".
            mGetCodeView.setText((millisUntilFinished / 1000) + "s后重新发送");
            mGetCodeView.setEnabled(false);
        }

        @Override
        public void onFinish() {
            mGetCodeView.setText(R.string.get_code_text);
            mGetCodeView.setEnabled(true);
        }
    }

    public static void start(Context context) {
        // Launches in mode 0, which is MODE_MODIFY.
        start(context, 0);
    }

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, ModifyMobileActivity.class);
        intent.putExtra(INTENT_KEY_IN_MODE, mode);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }
}
