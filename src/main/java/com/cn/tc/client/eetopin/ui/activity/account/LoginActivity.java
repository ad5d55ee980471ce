/*
 * Runs the login screen, which has two modes: password login and SMS-code login. The mode is held
 * in mMode, and switchLoginUI shows the matching fields for it. Every click first passes
 * CertManager.check through a RetryClickCallback, which calls doClick only when access is granted,
 * so doClick does the actual dispatching. Password login checks the image captcha first, using the
 * token in imgCodeBean, and then posts LoginApi with the captchaVerification it gets back. SMS
 * login first requests a code through the captcha check and then posts SmsLoginApi with the typed
 * code. PasswordLoginCallback and SmsLoginCallback handle the results through this class's
 * package-visible fields and methods, and imgCodeBean is reloaded by getImgCode after most
 * failures.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.UiHelpers;

import app.request.PostRequest;

import com.bumptech.glide.Glide;
import com.client.custom.widget.view.SubmitButton;
import com.cn.tc.client.eetopin.aop.Log;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.CheckVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.ImageVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.LoginApi;
import com.cn.tc.client.eetopin.http.api.LoginRecordApi;
import com.cn.tc.client.eetopin.http.api.SmsLoginApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.CertManager;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.manager.SendSmsCodeCallback;
import com.cn.tc.client.eetopin.manager.VerifyCodeManager;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.cn.tc.client.eetopin.utils.LogoutHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;

import listener.OnPrivacyAgreeListener;
import analytics.AnalyticsHelper;
import helper.InputTextHelper;
import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import base.BaseDialog;

public final class LoginActivity extends AppActivity implements
        TextView.OnEditorActionListener {

    /**
     * Package-visible so the login callbacks can read the typed phone number and save it as the
     * last account.
     */
    EditText mPhoneView;
    private EditText mPasswordView;
    private View mForgetView;
    /**
     * Package-visible because the login callbacks and RetryClickCallback flash errors and success
     * on it.
     */
    SubmitButton mCommitView;
    private View mRegisterView;
    private TextView tvSmsCode;
    private ImageView ivImgCode;
    private EditText etImgCode;
    private EditText etSmsCode;
    private TextView mMigrateTipPwdView;
    private TextView mMigrateTipSmsView;

    /**
     * Either MODE_PWD (1) or MODE_VERIFYCODE (2). It starts in password mode, is flipped only in
     * doClick, and decides which fields, request and migrate tip are used.
     */
    private int mMode = MODE_PWD;
    /**
     * Latest image captcha. It stays null until a fetch succeeds, and its token is sent along with
     * the typed image code to be checked.
     */
    private ImageVerifyCodeApi.Bean imgCodeBean;
    private TextView mSwitchView;
    /**
     * Set only after an SMS code is sent successfully. Each send replaces the previous reference,
     * and onDestroy cancels the current one.
     */
    private SmsCountDownTimer countDownTimer;

    private final static int MODE_PWD = 1;
    private final static int MODE_VERIFYCODE = 2;

    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Runs LogoutHelper.logout before opening the login screen. It then asks AnalyticsHelper to
     * finish every other activity except LoginActivity.
     */
    public static void startLogout(Context context) {
        LogoutHelper.logout(context);
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        AnalyticsHelper.getInstance().finishAllExcept(LoginActivity.class);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.login_activity;
    }

    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(ColorIds.white);
    }

    @Override
    public View getImmersionTopView() {
        return findViewById(ResourceIds.ll_login_body);
    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    @Override
    public void initView() {
        mRegisterView = findViewById(ResourceIds.register_text);
        mSwitchView = findViewById(ResourceIds.tv_switch);
        mPhoneView = findViewById(ResourceIds.et_login_phone);
        mPasswordView = findViewById(ResourceIds.et_login_password);
        mForgetView = findViewById(ResourceIds.forget_pwd_text);
        mCommitView = findViewById(ResourceIds.btn_login_commit);
        tvSmsCode = findViewById(ResourceIds.tv_smscode);
        ivImgCode = findViewById(ResourceIds.iv_imgcode);
        etImgCode = findViewById(ResourceIds.et_imgcode);
        etSmsCode = findViewById(ResourceIds.et_smscode);
        mMigrateTipPwdView = findViewById(ResourceIds.tv_login_migrate_tip_pwd);
        mMigrateTipSmsView = findViewById(ResourceIds.tv_login_migrate_tip_sms);

        // These six views all route through onClick, so each tap is gated by CertManager.check
        // first.
        setOnClickListener(mRegisterView, mForgetView, mCommitView, mSwitchView, tvSmsCode, ivImgCode);
        // Pressing the keyboard's done key in the password field submits the form through
        // onEditorAction.
        mPasswordView.setOnEditorActionListener(this);
        // Applies the initial password-mode layout and binds that mode's inputs to the submit
        // button.
        switchLoginUI();
    }

    @Override
    public void initData() {
        // The first captcha image is fetched only when the check grants access. onDenied does
        // nothing, so the image stays empty until a later fetch, such as tapping it.
        CertManager.getInstance().check(this, new CertManager.PrivacyListener() {

            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                getImgCode();
            }
        });

        // Pre-fills the phone field with the account that the callbacks saved after the last
        // successful login. If none is stored, the default "" leaves the field empty.
        String userAcc = SecurePrefs.getInstance(this, "secure_user_prefs").preferences.getString("USER_ACCOUNT", "");
        mPhoneView.setText(userAcc);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The click runs only after CertManager.check calls back. On grant, RetryClickCallback
        // calls doClick with this same view; on deny, it flashes an error.
        CertManager.getInstance().check(this, new RetryClickCallback(this, view));
    }

    public void doClick(View view) {
        if (view == mRegisterView) {
            RegisterStepOneActivity.start(this);
            return;
        }
        if (view == mForgetView) {
            GetBackPwdByPhoneActivity.start(this);
            return;
        }
        if (view == mCommitView) {
            // Only the length is checked, and it must be exactly 11. For example, a 10-character
            // entry shakes the field and flashes the button error for 3000 ms.
            if (mPhoneView.getText().toString().length() == 11) {
                hideKeyboard(getCurrentFocus());
                hideMigrateTip();
                if (mMode == MODE_PWD) {
                    // The password must be 8 to 20 characters inclusive. A 7-character password
                    // shows the warning and never reaches the network.
                    if (mPasswordView.getText().toString().length() < 8 || mPasswordView.getText().toString().length() > 20) {
                        mCommitView.showError(3000);
                        toast(getResources().getString(StringResources.pwd_warning));
                    } else {
                        if (TextUtils.isEmpty(etImgCode.getText().toString().trim())) {
                            mCommitView.showError(3000);
                            toast("请输入图片验证码");
                        } else {
                            makeLoginPwdRequest();
                        }
                    }
                } else {
                    // In SMS mode the request is sent directly with the current phone number and
                    // SMS code, without any local check of the code fields.
                    makeLoginCodeRequest();
                }
            } else {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimIds.shake_anim));
                mCommitView.showError(3000);
                toast(StringResources.common_phone_input_error);
            }
        } else if (view == mSwitchView) {
            // Switching modes clears the typed image code and loads a new captcha, so the code
            // entered for the old image is not carried over.
            mMode = mMode == MODE_PWD ? MODE_VERIFYCODE : MODE_PWD;
            etImgCode.setText("");
            getImgCode();
            switchLoginUI();
        } else if (view == tvSmsCode) {
            // Requesting an SMS code needs the same 11-character phone number and a non-empty
            // image code, because the send goes through the captcha check.
            if (mPhoneView.getText().toString().length() == 11) {
                hideKeyboard(getCurrentFocus());
                {
                    if (TextUtils.isEmpty(etImgCode.getText().toString().trim())) {
                        toast("请输入图片验证码");
                    } else {
                        // 请求发短信接口，倒计时
                        getSmsCode();
                    }
                }
            } else {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimIds.shake_anim));
                mCommitView.showError(3000);
                toast(StringResources.common_phone_input_error);
            }
        } else if (view == ivImgCode) {
            getImgCode();
        }
    }

    /**
     * Hides both tip views, skipping any that are absent from the layout.
     */
    private void hideMigrateTip() {
        if (mMigrateTipPwdView != null) {
            mMigrateTipPwdView.setVisibility(View.GONE);
        }
        if (mMigrateTipSmsView != null) {
            mMigrateTipSmsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the tip view for the current mode. The callbacks show a migrate tip only when this
     * returns non-null.
     */
    final TextView getMigrateTipView() {
        return mMode == MODE_PWD ? mMigrateTipPwdView : mMigrateTipSmsView;
    }

    final void showMigrateTip(final String message) {
        final TextView tipView = getMigrateTipView();
        if (tipView == null) {
            return;
        }
        // A null or empty server message falls back to the built-in migrate tip text.
        final String tip = TextUtils.isEmpty(message)
                ? getString(StringResources.login_migrate_tip)
                : message;
        // Both tips are hidden first so that at most one is visible, even after a mode switch.
        hideMigrateTip();
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取图片验证码
     */
    final void getImgCode() {
        // A successful fetch replaces imgCodeBean and loads its Base64 image through Glide. A
        // failed fetch leaves the old bean and image in place and shows nothing.
        VerifyCodeManager.getInstance().fetchImageVerifyCode(LoginActivity.this, new VerifyCodeManager.ImageVerifyCodeCallback() {
            @Override
            public void onSuccess(ImageVerifyCodeApi.Bean bean) {
                imgCodeBean = bean;
                Glide.with(LoginActivity.this)
                        .load(imgCodeBean.getRepData().getOriginalImageBase64()).into(ivImgCode);
            }

            // 失败不提示
            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 验证手机号获取发短信码
     */
    private void getSmsCode() {
        // If no captcha has loaded yet, this shows a toast, starts a new fetch and returns, so the
        // user has to tap again once the image appears.
        if (imgCodeBean == null || imgCodeBean.getRepData() == null) {
            toast("验证码加载中，请稍后");
            getImgCode();
            return;
        }
        String phone = UiHelpers.trimmedText(mPhoneView);
        String imgcode = UiHelpers.trimmedText(etImgCode);
        // SendSmsCodeCallback receives the captcha check result and reports back through the inner
        // callback. Success starts the 60-second countdown, and failure shows the message and
        // loads a new captcha.
        VerifyCodeManager.getInstance().checkVerifyCode(LoginActivity.this, imgCodeBean.getRepData().getToken(), imgcode, new SendSmsCodeCallback(LoginActivity.this, phone, 1, new VerifyCodeManager.ImageVerifyCodeCallback() {
            @Override
            public void onSuccess(ImageVerifyCodeApi.Bean bean) {
                toast(StringResources.codetophone);
                countDownTimer = new SmsCountDownTimer();
                countDownTimer.start();
            }

            @Override
            public void onFailure(String message) {
                toast(message);
                getImgCode();
            }
        }));
    }

    /**
     * Sets the visible rows for the current mode and builds a new InputTextHelper. The helper ties
     * the mode's input fields to mCommitView: phone, password and image code in password mode, or
     * phone, image code and SMS code in SMS mode.
     */
    private void switchLoginUI() {
        hideMigrateTip();
        if (mMode == MODE_PWD) {
            findViewById(ResourceIds.et_login_password).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.ll_imgcode).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.divider_bottom).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.ll_smscode).setVisibility(View.GONE);
            findViewById(ResourceIds.divider_bottom1).setVisibility(View.GONE);
            findViewById(ResourceIds.forget_pwd_text).setVisibility(View.VISIBLE);
            // The switch label always names the other mode, the one a tap will switch to.
            mSwitchView.setText("验证码登录");
            InputTextHelper.Builder builder = new InputTextHelper.Builder(this);
            builder.addView(mPhoneView);
            builder.addView(mPasswordView);
            builder.addView(etImgCode);
            builder.submitView = mCommitView;
            builder.build();
        } else {
            findViewById(ResourceIds.et_login_password).setVisibility(View.GONE);
            findViewById(ResourceIds.ll_imgcode).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.ll_smscode).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.forget_pwd_text).setVisibility(View.GONE);
            findViewById(ResourceIds.divider_bottom).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.divider_bottom1).setVisibility(View.VISIBLE);
            mSwitchView.setText("密码登录");
            InputTextHelper.Builder builder = new InputTextHelper.Builder(this);
            builder.addView(mPhoneView);
            builder.addView(etImgCode);
            builder.addView(etSmsCode);
            builder.submitView = mCommitView;
            builder.build();
        }
    }

    /**
     * Password login happens in two steps. First the image code is checked against the captcha
     * token; then doLoginPwd sends the captchaVerification that comes back. A missing bean stops
     * the login before any request is made.
     */
    private void makeLoginPwdRequest() {
        if (imgCodeBean == null || imgCodeBean.getRepData() == null) {
            mCommitView.showError(3000);
            toast("验证码加载中，请稍后");
            getImgCode();
            return;
        }
        String imgKey = imgCodeBean.getRepData().getToken();
        String imgCode = UiHelpers.trimmedText(etImgCode);
        VerifyCodeManager.getInstance().checkVerifyCode(LoginActivity.this, imgKey, imgCode, new VerifyCodeManager.CheckVerifyCodeCallback() {
            @Override
            public void onSuccess(CheckVerifyCodeApi.Bean bean) {
                // A successful check with no captchaVerification is treated as a failure: the
                // button error is flashed after a delay and a new captcha is loaded.
                String vertoken = bean.getRepData() != null ? bean.getRepData().getCaptchaVerification() : null;
                if (TextUtils.isEmpty(vertoken)) {
                    // Waits 1000 ms and then shows the error state for 1000 ms.
                    postDelayed(() -> mCommitView.showError(1000), 1000);
                    getImgCode();
                    return;
                }
                doLoginPwd(vertoken);
            }

            @Override
            public void onFailure(String message) {
                postDelayed(() -> mCommitView.showError(1000), 1000);
                getImgCode();
            }
        });
    }

    /**
     * Sends the phone number and password untrimmed, together with the verification token. The
     * activity is both the owner and the listener for PasswordLoginCallback.
     */
    private void doLoginPwd(String vertoken) {
        PostRequest postRequest = new PostRequest(this);
        LoginApi loginApi = new LoginApi();
        loginApi.setUserAccount(mPhoneView.getText().toString());
        loginApi.setPassword(mPasswordView.getText().toString());
        loginApi.setCaptchaVerification(vertoken);
        loginApi.resetPersonalInfo();
        postRequest.api(loginApi);
        postRequest.request(new PasswordLoginCallback(this, this));
    }

    private void makeLoginCodeRequest() {
        PostRequest postRequest = new PostRequest(this);
        SmsLoginApi smsLoginApi = new SmsLoginApi();
        smsLoginApi.setMobile(mPhoneView.getText().toString());
        // Only the SMS code is trimmed here; the phone number is sent exactly as typed.
        smsLoginApi.setCode(etSmsCode.getText().toString().trim());
        smsLoginApi.setLoginScene();
        smsLoginApi.resetPersonalInfo();
        postRequest.api(smsLoginApi);
        postRequest.request(new SmsLoginCallback(this, this));
    }

    /**
     * Called by the login callbacks when the server returns code 4320. Confirming opens
     * GetBackPwdByPhoneActivity, and cancelling does nothing.
     */
    final void showResetDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(StringResources.common_hint);
        String message = builder.context.getString(StringResources.account_reset_pwd_hint);
        builder.messageView.setText(message);
        builder.listener = new OnPrivacyAgreeListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                GetBackPwdByPhoneActivity.start(LoginActivity.this);
            }

            @Override
            public void onCancel() {

            }
        };
        builder.show();
    }

    /**
     * Records a login using the stored userId, or "-1" when none is stored. The callbacks call
     * this right after saveUser, and its response is ignored.
     */
    final void postTongji() {
        String userId = SecurePrefs.getInstance(this, "secure_user_prefs").preferences.getString("userId", "-1");

        PostRequest postRequest = new PostRequest(this);
        LoginRecordApi purchaseTrackApi = new LoginRecordApi();
        purchaseTrackApi.setUserId(userId);
        postRequest.api(purchaseTrackApi);
        postRequest.request(new HttpCallbackProxy<HttpData<LoginRecordApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<LoginRecordApi.Bean> data) {
            }
        });
    }

    @Override
    public void onRightClick(TitleBar titleBar) {

    }

    /**
     * 软键盘完成键触发登录
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action while the button is enabled triggers a submit. It goes through
        // onClick, so the same CertManager gate applies, and returning true consumes the key
        // event.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitView.isEnabled()) {
            onClick(mCommitView);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further tick or finish touches tvSmsCode after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Counts down 60,000 ms in 1,000 ms ticks, showing whole seconds. For example, 59,400 ms left
     * displays "59s".
     */
    public final class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer() {
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSmsCode.setText(millisUntilFinished / 1000 + "s");
            // The resend control stays disabled and selected for every tick until the countdown
            // finishes.
            tvSmsCode.setEnabled(false);
            tvSmsCode.setSelected(true);
        }

        @Override
        public void onFinish() {
            tvSmsCode.setText("重发");
            tvSmsCode.setEnabled(true);
            tvSmsCode.setSelected(false);
            // Loads a new captcha so the next SMS request is checked against a fresh image and
            // token.
            getImgCode();
        }
    }

}
