/*
 * Runs a password reset that proves identity by image captcha, SMS code and ID number. initData
 * reads the stored mobile and card number, shows the mobile masked and fetches a captcha image.
 * Its bean, kept in imgCodeBean, must exist before an SMS code can be requested. A successful SMS
 * request starts a 60-second countdown that locks the send button. Submit sends card number, ID
 * number, mobile and SMS code for validation; on success it opens EggplantSetPwdActivity with the
 * returned verify token and the ID number.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ImageVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.TcCardValidateIDCardApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.manager.SendSmsCodeCallback;
import com.cn.tc.client.eetopin.manager.VerifyCodeManager;
import com.hjq.http.listener.HttpCallbackProxy;
import input.InputTextManager;
import app.request.PostRequest;

public final class EggplantResetPwdActivity extends AppActivity {
    private LinearLayout mLlRootView;
    private TextView mTvPhone;
    private EditText mEtImgCode;
    private EditText mEtSmsCode;
    private EditText mEtId;
    private ImageView mIvImgCode;
    private TextView mTvSmsCode;
    private TextView mBtnSubmit;


    private String mMobile;
    private String mCardNo;

    /**
     * Latest captcha response, whose token goes with the typed code to checkVerifyCode. It stays
     * null until the first fetch succeeds and is replaced on each refresh.
     */
    private ImageVerifyCodeApi.Bean imgCodeBean;
    private String mCodeKey;

    private static final int REQUEST_SET_PWD = 100;

    private SmsCodeTimer mSmsCodeCount; // 验证码倒计时

    private SecurePrefs mPrefManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, EggplantResetPwdActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_eggplant_reset_pwd;
    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    @Override
    public void initView() {
        mLlRootView = findViewById(R.id.ll_rootview);
        mTvPhone = findViewById(R.id.et_phone);
        mEtImgCode = findViewById(R.id.et_imgcode);
        mEtSmsCode = findViewById(R.id.et_smscode);
        mEtId = findViewById(R.id.et_id);
        mIvImgCode = findViewById(R.id.iv_imgcode);
        mTvSmsCode = findViewById(R.id.tv_smscode);
        mBtnSubmit = findViewById(R.id.btn_submit);

        // Routes these three views to onClick, which dispatches by view id.
        setOnClickListener(R.id.iv_imgcode, R.id.tv_smscode, R.id.btn_submit);

        // Tapping the empty background dismisses the soft keyboard.
        mLlRootView.setOnClickListener(v -> hideInput());

        // 输入框都填写后才可点击提交
        InputTextManager.Builder builder = new InputTextManager.Builder(this);
        builder.addView(mEtImgCode);
        builder.addView(mEtSmsCode);
        builder.addView(mEtId);
        // The phone field is left out because it is a display-only TextView filled from
        // preferences.
        builder.mainView = mBtnSubmit;
        builder.build();
    }

    @Override
    public void initData() {
        // 从缓存SP读取信息
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        // Mobile and card number come from the secure preferences and are sent unchanged with both
        // the SMS request and the validation request.
        mMobile = mPrefManager.prefs.getString("MOBILE", "00000000000");
        mCardNo = mPrefManager.prefs.getString("TCCARD_NO", "");

        final String mobileNo = mMobile;
        // Masks only exactly 11-character numbers, e.g. "13812345678" gives "138" + "****" +
        // "5678" = "138****5678". Other lengths leave the layout's own text in place.
        if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 11) {
                String mobileMask = mobileNo.substring(0, 3) + "****" + mobileNo.substring(7, 11);
                mTvPhone.setText(mobileMask);
        }

        // Loads the first captcha at once so imgCodeBean is usually ready before the user asks for
        // an SMS code.
        getImgCode();


    }


    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_imgcode) {
            getImgCode();
        } else if (id == R.id.tv_smscode) {
            // 图形验证码
            String imgCode = androidx.core.view.UiHelpers.trimmedText(mEtImgCode);
            if (TextUtils.isEmpty(imgCode)) {
                toast("请输入图片验证码");
                return;
            }
            // With no captcha loaded yet there is no token to check, so this fetches one and the
            // user must tap again.
            if (imgCodeBean == null) {
                getImgCode();
                return;
            }
            getCode(imgCode);
        } else if (id == R.id.btn_submit) {
            validateIdCardRequest();
        }
    }

    /**
     * 验证身份证号请求
     */
    private void validateIdCardRequest() {
        String smsCode = androidx.core.view.UiHelpers.trimmedText(mEtSmsCode);
        String idCard = androidx.core.view.UiHelpers.trimmedText(mEtId);

        PostRequest request = new PostRequest(EggplantResetPwdActivity.this);
        TcCardValidateIDCardApi api = new TcCardValidateIDCardApi();
        api.setCardNo(mCardNo);
        api.setIdCard(idCard);
        api.setMobile(mMobile);
        api.setCode(smsCode);
        api.setSceneIdVerify();
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<TcCardValidateIDCardApi.Bean>>(EggplantResetPwdActivity.this) {
            @Override
            public void onHttpSuccess(HttpData<TcCardValidateIDCardApi.Bean> listHttpData) {
                // The screen moves to setting a new password only when the response has data and
                // its success flag is true.
                if (listHttpData != null && listHttpData.getData() != null) {
                    TcCardValidateIDCardApi.Bean bean = listHttpData.getData();
                    final boolean success = bean.getSuccess();
                    if (success) {
                        EggplantSetPwdActivity.start(EggplantResetPwdActivity.this, bean.getVerifyToken(), idCard);
                    }
                }
            }

        });
    }

    /**
     * 获取图形验证码
     */
    private void getImgCode() {
        VerifyCodeManager.getInstance()
                .fetchImageVerifyCode(this, new VerifyCodeManager.ImageVerifyCodeCallback() {

                    @Override
                    public void onSuccess(ImageVerifyCodeApi.Bean bean) {
                        // 验证码加载成功回调
                        imgCodeBean = bean;
                        // The captcha image comes back as a base64 string in repData, and Glide
                        // draws it into the image view; tapping that view fetches a new one.
                        Glide.with(EggplantResetPwdActivity.this).load(imgCodeBean.getRepData().getOriginalImageBase64()).into(mIvImgCode);
                    }

                    @Override
                    public void onFailure(String message) {
                        // 验证码加载失败回调
                        toast(message);
                    }
                });
    }

    /**
     * 发送短信验证码
     */
    private void getCode(String imgCode) {
        // Sends the captcha token with the typed code. SendSmsCodeCallback gets the stored mobile,
        // and its inner callback reports whether the SMS was sent.
        VerifyCodeManager.getInstance()
                .checkVerifyCode(this,
                        imgCodeBean.getRepData().getToken(),
                        imgCode,
                        new SendSmsCodeCallback(this, mMobile, 4, new VerifyCodeManager.ImageVerifyCodeCallback() {
                            @Override
                            public void onSuccess(ImageVerifyCodeApi.Bean bean) {
                                toast(R.string.codetophone);
                                // A new timer is created on each success; the field keeps only the
                                // latest one, which onDestroy cancels.
                                mSmsCodeCount = new SmsCodeTimer(); // 启动验证码倒计时
                                mSmsCodeCount.start();
                            }

                            @Override
                            public void onFailure(String message) {
                                toast(message);
                                // After a failed check a fresh captcha is loaded so the user can
                                // retry with a new image.
                                getImgCode();
                            }
                        }));
    }


    /**
     * 短信二次校验验证码倒计时
     */
    public final class SmsCodeTimer extends CountDownTimer {// 总共60s，每秒回调一次

        public SmsCodeTimer() {
            // Counts down 60000 ms and ticks every 1000 ms.
            super(60000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows "59s".
            mTvSmsCode.setText((millisUntilFinished / 1000) + "s");
            // The button stays disabled while counting, so no second SMS can be requested; the
            // selected state lets the layout style it.
            mTvSmsCode.setEnabled(false);
            mTvSmsCode.setSelected(true);
        }

        @Override
        public void onFinish() {
            // At zero the button turns into a resend button and accepts clicks again.
            mTvSmsCode.setText("重发");
            mTvSmsCode.setEnabled(true);
            mTvSmsCode.setSelected(false);
        }
    }

    /** A click on the root view, bound through ViewClickListener: hides the keyboard. */
    public static void hideInputOnClick(EggplantResetPwdActivity activity, View v) {
        activity.hideInput();
    }

    private void hideInput() {
        // Hides the keyboard through the root view's window token; the null check covers a missing
        // input service.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mLlRootView.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the views after destruction. The field is
        // null when no SMS was ever sent.
        if (mSmsCodeCount != null) {
            mSmsCodeCount.cancel();
        }
    }
}
