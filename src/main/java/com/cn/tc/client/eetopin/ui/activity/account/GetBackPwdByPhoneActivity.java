/*
 * Lets a user reset a forgotten password by phone. On start it loads an image captcha; the
 * send-code button validates the phone and captcha input, verifies the captcha token through
 * VerifyCodeManager and requests an SMS code, then locks itself behind a 60-second countdown. The
 * commit button checks the new password and its repeat, posts a ResetPwdApi request, and on
 * success opens the login screen and closes this one. imgCodeBean holds the latest captcha, whose
 * token must exist before an SMS can be sent. mSmsCodeCount holds the running timer, which is
 * cancelled before it is replaced, when sending fails and on destroy.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.UiHelpers;

import input.InputTextManager;
import app.resources.R;
import app.verify.VerifyFlowBridge;
import app.request.PostRequest;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ImageVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.ResetPwdApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.VerifyCodeManager;
import com.cn.tc.client.eetopin.manager.SendSmsCodeCallback;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.hjq.http.listener.HttpCallbackProxy;

public final class GetBackPwdByPhoneActivity extends AppActivity {

    private EditText mPhoneView;
    private EditText mImgCodeView;
    private ImageView mImgCodeImageView;
    private TextView mGetCodeView;
    private EditText mCodeView;
    private EditText mPwdView;
    private EditText mPwdAgainView;
    private Button mCommitView;

    /**
     * Latest captcha response, null until the first fetch succeeds; each refresh replaces it, and
     * getSmsCode takes its token from whichever bean was loaded last.
     */
    private ImageVerifyCodeApi.Bean imgCodeBean;
    private String mCodeKey;
    /**
     * Current countdown; at most one runs because startCountDown cancels the old one first.
     */
    private SmsCodeCountDown mSmsCodeCount;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GetBackPwdByPhoneActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.getback_pwd_byphone_activity;
    }

    @Override
    public void initView() {
        mPhoneView = findViewById(R.id.getback_phone_et);
        mImgCodeView = findViewById(R.id.getback_img_et);
        mImgCodeImageView = findViewById(R.id.iv_imgcode);
        mGetCodeView = findViewById(R.id.getsms_code_btn);
        mCodeView = findViewById(R.id.getback_phone_code_et);
        mPwdView = findViewById(R.id.getback_phone_pwd_et);
        mPwdAgainView = findViewById(R.id.getback_phone_pwdaga_et);
        mCommitView = findViewById(R.id.getback_phone_next_btn);
        setOnClickListener(R.id.iv_imgcode, R.id.getsms_code_btn, R.id.getback_phone_next_btn);

        // Registers the phone, SMS code and both password fields with the commit button; the image
        // captcha field is not registered and is only checked in getSmsCode.
        InputTextManager.Builder builder = new InputTextManager.Builder(this);
        builder.addView(mPhoneView);
        builder.addView(mCodeView);
        builder.addView(mPwdView);
        builder.addView(mPwdAgainView);
        builder.submitView = mCommitView;
        builder.build();
    }

    @Override
    public void initData() {
        // Fetches the captcha as soon as the screen opens, so a token is usually ready before the
        // user asks for an SMS code.
        getImageCode();
    }

    private void checkEnableSubmit() {
    }

    /**
     * 获取图片验证码
     */
    private void getImageCode() {
        VerifyCodeManager.getInstance().fetchImageVerifyCode(this, new VerifyCodeManager.ImageVerifyCodeCallback() {
            @Override
            public void onSuccess(ImageVerifyCodeApi.Bean bean) {
                imgCodeBean = bean;
                // The captcha arrives as a base64 image string, which Glide loads into the image
                // view.
                Glide.with(GetBackPwdByPhoneActivity.this)
                        .load(imgCodeBean.getRepData().getOriginalImageBase64())
                        .into(mImgCodeImageView);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        // The checks run in order and the first failure toasts and returns: empty phone, empty
        // captcha, length other than 11, then no captcha loaded. A 10-character phone passes both
        // emptiness checks and stops at the length check; only length is tested, so any 11
        // characters pass.
        final String phoneNum = UiHelpers.trimmedText(mPhoneView);
        final String imgCode = UiHelpers.trimmedText(mImgCodeView);

        if (TextUtils.isEmpty(phoneNum)) {
            toast(R.string.phone_not_null);
            return;
        }

        if (TextUtils.isEmpty(imgCode)) {
            toast("请输入图片验证码");
            return;
        }

        if (phoneNum.length() != 11) {
            toast(R.string.phone_not_correct);
            return;
        }

        // With no captcha yet, a fresh fetch starts and the user must tap send again once it has
        // loaded.
        if (imgCodeBean == null) {
            toast("请先获取图片验证码");
            getImageCode();
            return;
        }
        String codeKey = imgCodeBean.getRepData().getToken();

        // On success the countdown starts. On failure any running timer is cancelled so its ticks
        // stop disabling the button, and the button is re-enabled with the resend label.
        VerifyCodeManager.ImageVerifyCodeCallback smsCallback = new VerifyCodeManager.ImageVerifyCodeCallback() {
            @Override
            public void onSuccess(ImageVerifyCodeApi.Bean bean) {
                toast(R.string.codetophone);
                startCountDown();
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
                if (mSmsCodeCount != null) {
                    mSmsCodeCount.cancel();
                }
                //重新发送
                mGetCodeView.setText("重发");
                mGetCodeView.setEnabled(true);
            }
        };

        // The typed captcha is verified against its token first; SendSmsCodeCallback then receives
        // the phone, the fixed value 4 and smsCallback.
        VerifyCodeManager.getInstance().checkVerifyCode(this, codeKey, imgCode,
                new SendSmsCodeCallback(this, phoneNum, 4, smsCallback));
    }

    private void startCountDown() {
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }
        mSmsCodeCount = new SmsCodeCountDown();
        mSmsCodeCount.start();
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Locally only the password rule and the equality of the two passwords are checked; the
        // phone and SMS code are sent as typed.
        String phoneNum = UiHelpers.trimmedText(mPhoneView);
        String smsCode = UiHelpers.trimmedText(mCodeView);
        String newPwd = UiHelpers.trimmedText(mPwdView);
        String confirmPwd = UiHelpers.trimmedText(mPwdAgainView);

        // The rule is checked before equality, so a mismatch is reported only once the first
        // password passes the rule.
        if(!VerifyFlowBridge.isValidPassword(newPwd)){
            showPasswordRuleDialog();
            return;
        }
        if(!newPwd.equals(confirmPwd)){
            toast(R.string.pwd_not_equal);
            return;
        }
        PostRequest req = new PostRequest(this);
        ResetPwdApi rs = new ResetPwdApi();
        rs.setMobile(phoneNum);
        rs.setCode(smsCode);
        rs.setNewPassword(newPwd);
        rs.setConfirmPassword(confirmPwd);
        rs.resetScene();
        req.api(rs);
        // Only success is overridden; any other outcome is handled by HttpCallbackProxy itself.
        req.request(new HttpCallbackProxy<HttpData<ResetPwdApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<ResetPwdApi.Bean> result) {
                toast(R.string.reset_pwd_ok);
                // Finishing after starting the login screen removes this screen from the back
                // stack.
                LoginActivity.start(getContext());
                finish();
            }
        });
    }

    private void showPasswordRuleDialog(){
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(R.string.common_hint);
        builder.messageView.setText("请输入8-20位字母和数字组合的密码");
        builder.setPositiveButton(R.string.confirm);
        builder.show();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        onClick$$b26690efa4ab4d0daaeab7328446ab7f$$AndroidAOP(view);
    }

    /** The click body that AppUtils.invoke runs by this name */
    public void onClick$$b26690efa4ab4d0daaeab7328446ab7f$$AndroidAOP(View view) {
        // Dispatches on view id to the captcha refresh, SMS send or password reset.
        int id = view.getId();
        if(id==R.id.iv_imgcode){
            getImageCode();
        }else if (id == R.id.getsms_code_btn) {
            getSmsCode();
        } else if (id == R.id.getback_phone_next_btn) {
            resetPassword();
        }
    }

    public final class SmsCodeCountDown extends CountDownTimer {

        public SmsCodeCountDown() {
            // 60,000 ms in total with a tick every 1,000 ms; onTick shows whole seconds, so 45,500
            // ms left displays "45s".
            super(1000 * 60, 1000);
        }

        @Override
        public void onFinish() {
            mGetCodeView.setText("重发");
            mGetCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeView.setText(millisUntilFinished / 1000 + "s");
            // The button is disabled on every tick, which keeps it locked for the whole countdown.
            mGetCodeView.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from updating the button after the activity is
        // destroyed.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }
    }
}
