/*
 * Runs a two-step payment password setup for a card. The first six-digit entry goes to a server
 * format check, and only a passing result stores it and switches the page to a confirmation entry.
 * The confirmation must match the first entry, or both are wiped and the user starts over. On
 * submit, the confirmed password is sent with the card number and mobile from secure preferences
 * and the token and ID card from the launch intent. The input listener, the format-check callback
 * and the click handler all read and reset mIsFirst, mFirstPwd and mAgainPwd.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.TcCardCheckPayPwdFormatApi;
import com.cn.tc.client.eetopin.http.api.TcCardResetPwdApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.widget.PasswordView;
import com.hjq.http.listener.HttpCallbackProxy;

import analytics.AnalyticsHelper;
import res.R;
import app.request.PostRequest;

public final class EggplantSetPwdActivity extends AppActivity {


    private TextView mNoticeView;
    private TextView mPwdNotEqualsView;
    private PasswordView mPasswordView;
    private Button mSubmitBtn;
    private InputMethodManager mImm;

    private String mCardNo;
    private String mMobile;
    private String mIdCard;
    private String mToken;
    /**
     * True while waiting for the first entry. It is cleared only after the server accepts the
     * format, and set again on a mismatch.
     */
    private boolean mIsFirst = true;
    private String mFirstPwd = "";
    private String mAgainPwd = "";

    private static final String INTENT_KEY_IN_TOKEN = "token";
    private static final String INTENT_KEY_IN_IDCARD = "idCard";
    private SecurePrefs mPrefManager;


    /**
     * Callers must pass the verify token and ID card here, because initData reads them back under
     * the same keys and nothing else fills mToken or mIdCard.
     */
    public static void start(Context context, String token,String idCard) {
        Intent intent = new Intent(context, EggplantSetPwdActivity.class);
        intent.putExtra(INTENT_KEY_IN_TOKEN, token);
        intent.putExtra(INTENT_KEY_IN_IDCARD, idCard);

        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_eggplant_setpwd;
    }


    @Override
    public void initView() {

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mNoticeView = findViewById(R.id.tv_notice);
        mPwdNotEqualsView = findViewById(R.id.tv_pwdnotequle);
        mPasswordView = findViewById(R.id.pv_password);
        mSubmitBtn = findViewById(R.id.btn_submit);
        // The button stays hidden and disabled until the first entry passes the format check.
        mSubmitBtn.setVisibility(View.GONE);
        mSubmitBtn.setEnabled(false);
        setOnClickListener(R.id.btn_submit);


        // 输入完成监听
        mPasswordView.listener = new PasswordView.OnInputListener() {
            @Override
            public void onComplete(String password) {
                mPwdNotEqualsView.setVisibility(View.GONE);
                // An entry that is not six characters long only disables submit and leaves the
                // current step unchanged.
                if (mIsFirst && password.length() == 6) {
                    checkPayPwdFormat(password);
                }else if (!mIsFirst && password.length() == 6){
                    mSubmitBtn.setEnabled(true);
                    mAgainPwd = password;
                    checkAgainPwd();
                }else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        };
        mPasswordView.requestFocus();
        mPasswordView.setFocusable(true);
        mPasswordView.setFocusableInTouchMode(true);
        //设置软键盘的模式：SOFT_INPUT_STATE_ALWAYS_VISIBLE  进入页面时始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    public void initData() {
        // Missing keys fall back to empty strings, so the reset request can carry an empty card
        // number or mobile.
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        mCardNo = mPrefManager.preferences.getString("TCCARD_NO","");
        mMobile = mPrefManager.preferences.getString("MOBILE","");

        mIdCard = getIntent().getStringExtra(INTENT_KEY_IN_IDCARD);
        mToken = getIntent().getStringExtra(INTENT_KEY_IN_TOKEN);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Comparing again at click time means a mismatched pair is never submitted.
            if (checkAgainPwd()) {
                submitResetPwd();
            }
        }
    }


    /**
     * Returns true when the confirmation equals the stored first entry. On a mismatch it shows the
     * error text, restores the first-step prompt, hides and disables submit, and clears both
     * entries. Example: first "123456" and second "123455" return false and set mIsFirst back to
     * true.
     */
    private boolean checkAgainPwd() {
        if (!mAgainPwd.equals(mFirstPwd)) {
            mPwdNotEqualsView.setVisibility(View.VISIBLE);
            mNoticeView.setText("请设置支付密码");
            mIsFirst = true;
            mSubmitBtn.setVisibility(View.GONE);
            mSubmitBtn.setEnabled(false);
            mFirstPwd = "";
            mAgainPwd = "";

        } else {
            return true;
        }
        return false;
    }

    /**
     * 校验支付密码是否符合规则
     */
    private void checkPayPwdFormat(String payPwd) {
        PostRequest request = new PostRequest(this);
        TcCardCheckPayPwdFormatApi api = new TcCardCheckPayPwdFormatApi();
        api.setPayPwd(payPwd);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<TcCardCheckPayPwdFormatApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable throwable) {
                // On a network failure, the entry is cleared and the keyboard is shown again so
                // the first password can be retyped. mIsFirst stays true.
                mPasswordView.clear();
                mPasswordView.requestFocus();
                if ( mImm!= null){
                    mImm.showSoftInput(mPasswordView, 0);
                }

                super.onHttpFail(throwable);
            }

            @Override
            public void onHttpSuccess(HttpData<TcCardCheckPayPwdFormatApi.Bean> result) {
                // A null or unsuccessful response changes nothing, so the page stays on the first
                // step.
                if (result != null && result.getData() != null && result.getData().getSuccess()) {
                    mNoticeView.setText("请再次输入确认");
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    // Stores the exact password that the server checked, captured from the
                    // enclosing call.
                    mFirstPwd = payPwd;
                    mPasswordView.clear();
                    mIsFirst = false;
                }
            }

        });
    }

    private void submitResetPwd() {
        PostRequest request = new PostRequest(this);
        TcCardResetPwdApi api = new TcCardResetPwdApi();
        api.setCardNo(mCardNo);
        api.setIdCard(mIdCard);
        api.setMobile(mMobile);
        // Only mFirstPwd is sent, since checkAgainPwd has already confirmed that mAgainPwd equals
        // it.
        api.setPassword(mFirstPwd);
        api.setVerifyToken(mToken);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<TcCardResetPwdApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<TcCardResetPwdApi.Bean> result) {
                super.onHttpSuccess(result);
                if (result != null && result.getData() != null) {
                    TcCardResetPwdApi.Bean bean = result.getData();
                    if (bean.getSuccess()) {
                        toast("修改密码成功");
                        // Closes the earlier reset-password screen as well, then returns RESULT_OK
                        // to the caller.
                        AnalyticsHelper.getInstance().finishActivity(EggplantResetPwdActivity.class);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // On failure the server's message is shown and the page stays open. A null
                        // result or null data does nothing.
                        toast(bean.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard through the password view's window token when the page is destroyed.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);
        }
    }
}
