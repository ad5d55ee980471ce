/*
 * Screen for cancelling the user's account after phone verification. initData reads the stored
 * user id and loads a picture captcha. The code button checks the typed captcha through
 * VerifyCodeManager, using a SendSmsCodeCallback for the phone, and on success starts a 60-second
 * resend countdown. The logout button asks for confirmation and then posts AccountOffApi, whose
 * reply goes to UserLogoutActivity$LogoutCallback. imgCodeBean holds the latest captcha, and
 * mSmsCodeCount holds at most one timer.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.AccountOffApi;
import com.cn.tc.client.eetopin.http.api.ImageVerifyCodeApi;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.manager.VerifyCodeManager;
import com.cn.tc.client.eetopin.manager.SendSmsCodeCallback;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;

import listener.OnPrivacyAgreeListener;

import input.InputTextManager;
import app.request.PostRequest;

public final class UserLogoutActivity extends AppActivity {

    private SecurePrefs mPrefManager;

    private EditText mPhoneView;
    private EditText mImageCodeView;
    private ImageView mImageCodeImgView;
    private EditText mSmsCodeView;
    private TextView mGetCodeView;
    private TextView mHintView;

    private SmsCodeCountDown mSmsCodeCount;

    private String mCodeKey;

    /**
     * Read from the secure prefs in initData. It is an empty string when no userId is stored, and
     * it is sent unchanged to AccountOffApi.
     */
    private String mUserId;

    /**
     * Latest captcha response. It stays null until the first fetch succeeds, and its token is
     * paired with the captcha text the user typed.
     */
    private ImageVerifyCodeApi.Bean imgCodeBean;

    /**
     * 启动注销页
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, UserLogoutActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_logout;
    }

    @Override
    public void initView() {
        mPhoneView = findViewById(R.id.et_phone);
        mImageCodeView = findViewById(R.id.et_imageCode);
        mImageCodeImgView = findViewById(R.id.iv_imgcode);
        mSmsCodeView = findViewById(R.id.et_code);
        mGetCodeView = findViewById(R.id.tv_code);
        mHintView = findViewById(R.id.tv_hint);
        setOnClickListener(R.id.iv_imgcode, R.id.tv_code, R.id.btn_logout);

        // Registers the three inputs with the builder, using the logout button as its main view.
        InputTextManager.Builder builder = new InputTextManager.Builder(this);
        builder.addView(mPhoneView);
        builder.addView(mImageCodeView);
        builder.addView(mSmsCodeView);
        builder.mainView = findViewById(R.id.btn_logout);
        builder.build();
    }

    @Override
    public void initData() {
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        mUserId = mPrefManager.preferences.getString("userId", "");
        getImageCode();
    }


    private void getImageCode() {
        // Each call fetches a fresh captcha and overwrites imgCodeBean once the reply arrives. A
        // failed fetch leaves the previous bean and image in place.
        VerifyCodeManager.getInstance().fetchImageVerifyCode(this, new VerifyCodeManager.ImageVerifyCodeCallback() {
            @Override
            public void onSuccess(ImageVerifyCodeApi.Bean data) {
                imgCodeBean = data;
                com.bumptech.glide.Glide.with(UserLogoutActivity.this)
                        .load(imgCodeBean.getRepData().getOriginalImageBase64())
                        .into(mImageCodeImgView);
            }


            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    private void getSmsCode() {
        String phone = androidx.core.view.UiHelpers.trimmedText(mPhoneView);
        String imgCodeStr = androidx.core.view.UiHelpers.trimmedText(mImageCodeView);
        // Checks run in this order: phone, captcha text, captcha bean. The first failure shows a
        // toast and stops; a missing bean also starts a new fetch.
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(imgCodeStr)) {
            toast("请输入图片验证码");
            return;
        }

        if (imgCodeBean == null) {
            toast("请先获取图片验证码");
            getImageCode();
            return;
        }

        // The typed captcha is checked against the current token. SendSmsCodeCallback gets the
        // phone, 5 and the inner callback. The inner callback's success starts the countdown; its
        // failure shows the error and fetches a new captcha.
        VerifyCodeManager.getInstance().checkVerifyCode(this, imgCodeBean.getRepData().getToken(), imgCodeStr, new SendSmsCodeCallback(this, phone, 5, new VerifyCodeManager.ImageVerifyCodeCallback() {
            @Override
            public void onSuccess(ImageVerifyCodeApi.Bean data) {
                toast(R.string.codetophone);
                startCountDown();
            }

            @Override
            public void onFailure(String errorMessage) {
                toast(errorMessage);
                getImageCode();
            }
        }));
    }

    private void startCountDown() {
        // Cancelling the previous timer keeps two timers from writing to mGetCodeView at the same
        // time.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }
        mSmsCodeCount = new SmsCodeCountDown();
        mSmsCodeCount.start();
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_imgcode) {
            getImageCode();
        } else if (view.getId() == R.id.tv_code) {
            getSmsCode();
        } else if (view.getId() == R.id.btn_logout) {
            showLogoutConfirmDialog();
        }
    }

    private void showLogoutConfirmDialog() {
        MessageDialog.Builder dialog = new MessageDialog.Builder(UserLogoutActivity.this);
        dialog.setTitle(R.string.common_hint);
        dialog.messageView.setText(dialog.context.getString(R.string.setting_logoff_hint));
        dialog.setConfirm(R.string.confirm);
        dialog.setCancel(R.string.cancel);
        // Only onAgree goes on to doLogout; cancelling just shows a toast.
        dialog.listener = new OnPrivacyAgreeListener() {
            @Override
            public void onAgree(BaseDialog dialog) {
                doLogout();
            }

            @Override
            public void onCancel() {
                toast("取消了");
            }
        };
        dialog.show();
    }

    private void doLogout() {
        // The phone and SMS code are read, trimmed, at confirm time and sent with the stored user
        // id. The callback hides the loading dialog on failure.
        String phone = androidx.core.view.UiHelpers.trimmedText(mPhoneView);
        String code = mSmsCodeView.getText().toString().trim();
        showLoadingDialog();
        PostRequest request = new PostRequest(this);
        AccountOffApi api = new AccountOffApi();
        api.setUserId(mUserId);
        api.setTel(phone);
        api.setCancelScene();
        api.setCode(code);
        request.api(api);
        request.request(new UserLogoutActivity$LogoutCallback(this, this));
    }

    public final class SmsCodeCountDown extends CountDownTimer {

        public SmsCodeCountDown() {
            // Runs for 60 000 ms in 1 000 ms steps. The hint becomes visible as soon as the timer
            // is created, before start() is called.
            super(60 * 1000, 1000);
            mHintView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 59 400 ms left shows "59s". The button stays
            // disabled and selected while the timer ticks.
            mGetCodeView.setText((millisUntilFinished / 1000) + "s");
            mGetCodeView.setEnabled(false);
            mGetCodeView.setSelected(true);
        }

        @Override
        public void onFinish() {
            // When time runs out, the hint hides and the button is enabled again with resend text.
            mHintView.setVisibility(View.GONE);
            mGetCodeView.setText("重发");
            mGetCodeView.setEnabled(true);
            mGetCodeView.setSelected(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating the views of a destroyed activity.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }
    }

}
