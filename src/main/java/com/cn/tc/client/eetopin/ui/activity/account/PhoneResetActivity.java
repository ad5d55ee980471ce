package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import base.BaseDialog;

/**
 * 更换绑定手机：当前手机已由上一页用验证码核实，这里输入新手机号和发到新手机的验证码提交；
 * 成功后弹窗，确认后关掉本页。
 */
public final class PhoneResetActivity extends AppActivity {

    /** code：上一页核实当前手机时用的验证码；更换请求只带发到新手机的验证码 */
    public static void start(Context context, String code) {
        start$$1c8772249dc1598459b2c3a6d31bff31$$AndroidAOP(context, code);
    }

    /** 打开本页（ShapeAttributes 按此名分派） */
    public static void start$$1c8772249dc1598459b2c3a6d31bff31$$AndroidAOP(Context context, String code) {
        Intent intent = new Intent(context, PhoneResetActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText mPhoneView;
    private EditText mCodeView;
    private TextView mCountdownView;
    private CountDownTimer mCountDown;

    /** 新绑定的手机号，成功后存入 MOBILE */
    String mPhone;

    @Override
    public int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    public void initView() {
        mPhoneView = findViewById(R.id.et_phone_reset_phone);
        mCodeView = findViewById(R.id.et_phone_reset_code);
        mCountdownView = findViewById(R.id.cv_phone_reset_countdown);
        setOnClickListener(mCountdownView, findViewById(R.id.btn_phone_reset_commit));
    }

    @Override
    public void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        onClick$$da2762c50479ffbc46016e15a5934087$$AndroidAOP(view);
    }

    /** 发码与提交按钮的点击（AppUtils 按此名分派） */
    public void onClick$$da2762c50479ffbc46016e15a5934087$$AndroidAOP(View view) {
        String phone = mPhoneView.getText().toString();
        if (phone.length() != 11) {
            toast(R.string.common_phone_input_error);
            return;
        }
        if (view == mCountdownView) {
            sendCode(phone);
            return;
        }
        if (view.getId() != R.id.btn_phone_reset_commit) {
            return;
        }
        String code = mCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast(R.string.common_code_input_hint);
            return;
        }
        hideKeyboard(getCurrentFocus());
        SecurePrefs prefs = SecurePrefs.getInstance(this, "secure_user_prefs");
        mPhone = phone;
        ModifyMobileApi api = new ModifyMobileApi();
        api.setGlobalUserId(prefs.preferences.getString("global_user_id", ""));
        api.setUserId(prefs.preferences.getString("userId", ""));
        api.setMobile(phone);
        api.setVerifyCode(code);
        PostRequest request = new PostRequest(this);
        request.api(api);
        request.request(new PhoneResetActivity$ResetCallback(this, this));
    }

    /** 给新手机发验证码，发送期间按钮倒计时 60 秒 */
    private void sendCode(String phone) {
        mCountdownView.setEnabled(false);
        mCountDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCountdownView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mCountdownView.setText(R.string.common_code_send);
                mCountdownView.setEnabled(true);
            }
        }.start();
        SmsCodeApi api = new SmsCodeApi();
        api.setMobile(phone);
        api.setScene(2);
        PostRequest request = new PostRequest(this);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<SmsCodeApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<SmsCodeApi.Bean> data) {
                toast(R.string.codetophone);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                mCountDown.cancel();
                mCountDown.onFinish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }

    /** 成功弹窗的确认：关掉本页，上一页读到新号码 */
    public static void onDialogConfirm(PhoneResetActivity activity, BaseDialog dialog) {
        Intent intent = new Intent();
        intent.putExtra("mobile", activity.mPhone);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }
}
