package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ResetPwdApi;

import app.request.PostRequest;
import base.BaseDialog;

/**
 * 重置密码：手机号和短信验证码由上一页验证后传入，这里输入两次新密码提交；成功后弹窗，确认后回到登录页。
 */
public final class PasswordResetActivity extends AppActivity {

    private static final String INTENT_KEY_IN_PHONE = "phone";
    private static final String INTENT_KEY_IN_CODE = "code";

    public static void start(Context context, String phone, String code) {
        start$$6c7a03b18e6aae38c7041da609ba941f$$AndroidAOP(context, phone, code);
    }

    /** 打开本页（AppUtils 按此名分派） */
    public static void start$$6c7a03b18e6aae38c7041da609ba941f$$AndroidAOP(Context context, String phone, String code) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra(INTENT_KEY_IN_PHONE, phone);
        intent.putExtra(INTENT_KEY_IN_CODE, code);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText mFirstPassword;
    private EditText mSecondPassword;

    private String mPhoneNumber;
    private String mVerifyCode;

    @Override
    public int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    @Override
    public void initView() {
        mFirstPassword = findViewById(R.id.et_password_reset_password1);
        mSecondPassword = findViewById(R.id.et_password_reset_password2);
        setOnClickListener(R.id.btn_password_reset_commit);
    }

    @Override
    public void initData() {
        mPhoneNumber = getIntent().getStringExtra(INTENT_KEY_IN_PHONE);
        mVerifyCode = getIntent().getStringExtra(INTENT_KEY_IN_CODE);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        onClick$$5e9672bd824b8bb23625aabe161c5530$$AndroidAOP(view);
    }

    /** 提交按钮的点击（ShapeAttributes 按此名分派） */
    public void onClick$$5e9672bd824b8bb23625aabe161c5530$$AndroidAOP(View view) {
        if (view.getId() != R.id.btn_password_reset_commit) {
            return;
        }
        String password = mFirstPassword.getText().toString();
        // 两次输入必须一致，且为 8-20 位
        if (!password.equals(mSecondPassword.getText().toString())) {
            mSecondPassword.requestFocus();
            toast(R.string.password_reset_input_error);
            return;
        }
        if (password.length() < 8 || password.length() > 20) {
            toast(R.string.pwd_warning);
            return;
        }
        hideKeyboard(getCurrentFocus());
        ResetPwdApi api = new ResetPwdApi();
        api.setMobile(mPhoneNumber);
        api.setCode(mVerifyCode);
        api.setNewPassword(password);
        api.setConfirmPassword(password);
        api.resetScene();
        PostRequest request = new PostRequest(this);
        request.api(api);
        request.request(new PasswordResetActivity$ResetCallback(this, this));
    }

    /** 成功弹窗的确认：回到登录页并关掉本页 */
    public static void onDialogConfirm(PasswordResetActivity activity, BaseDialog dialog) {
        LoginActivity.start(activity);
        activity.finish();
    }
}
