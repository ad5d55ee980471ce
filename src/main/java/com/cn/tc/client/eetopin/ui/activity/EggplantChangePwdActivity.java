/*
 * Walks the user through changing a six-digit card payment password in three entry rounds on one
 * PasswordView. First the current password is checked with the server against the stored card
 * number. Then the new one is checked for format, and a repeat entry must match it before submit
 * sends the old and new passwords together. The flags mValidate and mIsFirst decide which round a
 * complete entry belongs to, and the server callbacks advance them. On success the result screen
 * opens and this activity finishes.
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
import com.cn.tc.client.eetopin.http.api.TcCardCheckPwdApi;
import com.cn.tc.client.eetopin.http.api.TcCardUpdatePayPwApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.cn.tc.client.eetopin.widget.PasswordView;
import com.hjq.http.listener.HttpCallbackProxy;

import base.BaseDialog;
import listener.OnPrivacyAgreeListener;
import app.request.PostRequest;

public final class EggplantChangePwdActivity extends AppActivity {
    private TextView mTvNotice;
    private TextView mTvPwdNotEquals;
    private PasswordView mPvPassword;
    /**
     * New password that passed the server format check; empty until then, and reset to empty when
     * the repeat entry does not match.
     */
    private String mFirstPwd = "";
    private String mAgainPwd = "";
    private Button mBtnSubmit;
    /**
     * True while the next complete entry is the new password, false once it is the repeat entry;
     * it only matters after mValidate is true.
     */
    private boolean mIsFirst = true;
    /**
     * Set true only when the server accepts the current password and never reset here, so the
     * current-password round happens once per screen.
     */
    private boolean mValidate = false;
    private InputMethodManager mImm;
    private String mUserId;
    private SecurePrefs mPrefManager;
    /**
     * Last complete entry sent for the current-password check; it is sent again as the old
     * password in the update request.
     */
    private String mOldPwd = "";
    private String mCardNo;
    private static final String KEY_TC_CARD_NO = "TCCARD_NO";


    @Override
    public int getLayoutId() {
        return com.cn.tc.client.eetopin.R.layout.activity_eggplant_change_pwd;
    }
    @Override
    public void initData() {
        // A missing card number becomes an empty string and is still sent in the current-password
        // check.
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        mUserId = mPrefManager.prefs.getString("userId", "");
        mCardNo =  mPrefManager.prefs.getString(KEY_TC_CARD_NO, "");
    }

    @Override
    public void initView() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTvNotice = findViewById(com.cn.tc.client.eetopin.R.id.tv_notice);
        mTvPwdNotEquals = findViewById(com.cn.tc.client.eetopin.R.id.tv_pwdnotequle);
        mPvPassword = findViewById(com.cn.tc.client.eetopin.R.id.pv_password);
        mBtnSubmit = findViewById(com.cn.tc.client.eetopin.R.id.btn_submit);
        // Submit stays hidden and disabled until a new password passes the format check.
        mBtnSubmit.setVisibility(View.GONE);
        mBtnSubmit.setEnabled(false);
        setOnClickListener(com.cn.tc.client.eetopin.R.id.btn_submit);

        // Runs on each entry change, and only six-character entries reach the server. Example:
        // before the current password is accepted, a sixth digit starts checkPwd, and because
        // mValidate is still false while that request runs, the final else branch disables submit.
        mPvPassword.listener = password -> {
            mTvPwdNotEquals.setVisibility(View.GONE);
            if (!mValidate && password.length() == 6) {
                validatePwd(password);
            }

            if (mValidate && mIsFirst && password.length() == 6) {
                checkPayPwdFormat(password);
            } else if (mValidate && !mIsFirst && password.length() == 6) {
                mBtnSubmit.setEnabled(true);
                mAgainPwd = password;
                checkAgainPwd();
            } else {
                mBtnSubmit.setEnabled(false);
            }
        };
        mPvPassword.requestFocus();
        mPvPassword.setFocusable(true);
        mPvPassword.setFocusableInTouchMode(true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        onClick$$4e7e236a8e2f0b9e76f1191afab646ec$$AndroidAOP(view);
    }

    /** The click body that AppUtils.invoke runs by this name */
    public void onClick$$4e7e236a8e2f0b9e76f1191afab646ec$$AndroidAOP(View view) {
        // Compares again on click; only a matching pair reaches the update request.
        if(view.getId() == com.cn.tc.client.eetopin.R.id.btn_submit) {
            if (checkAgainPwd()) {
                doChangePwd();
            }
        }
    }

    /**
     * Returns true when the repeat entry equals the new password. On a mismatch it shows the
     * not-equal hint and resets the whole new-password round (both stored values, the entry,
     * submit, and mIsFirst back to true), while mValidate and mOldPwd keep their values.
     */
    private boolean checkAgainPwd() {
        if (!mAgainPwd.equals(mFirstPwd)) {//两次密码不一致
            mTvPwdNotEquals.setVisibility(View.VISIBLE);
            mTvNotice.setText("请设置支付密码");
            mIsFirst = true;
            mPvPassword.clear();
            mBtnSubmit.setVisibility(View.GONE);
            mBtnSubmit.setEnabled(false);
            mFirstPwd = "";
            mAgainPwd = "";
            return false;
        } else {
            return true;
        }

    }

//修改密码
    private void doChangePwd() {

        // Sends the verified current password with the new one. The result page opens only when
        // the response bean reports success; otherwise its message is toasted, and a null body or
        // bean leads to nothing beyond the super call.
        PostRequest postRequest = new PostRequest(this);
        TcCardUpdatePayPwApi api = new TcCardUpdatePayPwApi();
        api.setPwd(mOldPwd);
        api.setNewPwd(mFirstPwd);
        postRequest.api(api);
        postRequest.request(new HttpCallbackProxy<HttpData<TcCardUpdatePayPwApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<TcCardUpdatePayPwApi.Bean> data) {
                super.onHttpSuccess(data);
                if (data != null && data.getData() != null){
                    TcCardUpdatePayPwApi.Bean bean = data.getData();
                    if (bean.getSuccess()){
                        goNextActivity(true);
                    }else {
                        toast(bean.getMsg());
                    }
                }
            }
        });
    }

//跳转结果页面
    private void goNextActivity(boolean isSuccess) {
        // Title and message depend on isSuccess, though only true is passed in this class; finish
        // removes this screen so going back does not return to it.
        ResultActivity.start(EggplantChangePwdActivity.this,isSuccess,isSuccess?"支付密码修改成功":"支付密码修改失败","修改结果");
        finish();
    }

//设置密码格式验证
    private void checkPayPwdFormat(String password) {
        // Asks the server whether the candidate is acceptable. A true flag makes it mFirstPwd and
        // moves to the repeat round; a false flag or empty body changes no state, so the entry is
        // not cleared.
        PostRequest postRequest = new PostRequest(this);
        TcCardCheckPayPwdFormatApi api = new TcCardCheckPayPwdFormatApi();
        api.setPayPwd(password);
        postRequest.api(api);
        postRequest.request(new HttpCallbackProxy<HttpData<TcCardCheckPayPwdFormatApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable throwable) {
                // A failed request clears the entry and brings the keyboard back before the
                // default failure handling.
                mPvPassword.clear();
                mPvPassword.requestFocus();
                if (mImm != null) {
                    mImm.showSoftInput(mPvPassword, 0);
                }
                super.onHttpFail(throwable);
            }

            @Override
            public void onHttpSuccess(HttpData<TcCardCheckPayPwdFormatApi.Bean> data) {
                if (data != null && data.getData() != null) {
                    if (data.getData().getSuccess()) {
                        mTvNotice.setText("请再次输入确认");
                        mBtnSubmit.setVisibility(View.VISIBLE);
                        mFirstPwd = password;
                        mPvPassword.clear();
                        mIsFirst = false;
                    }
                }
            }
        });
    }


    private void validatePwd(String password) {

        // Stored before the request, so after a successful check it holds the accepted current
        // password.
        mOldPwd = password;
        checkPwd();
    }

//旧密码验证
    private void checkPwd() {

        PostRequest postRequest = new PostRequest(this);
        TcCardCheckPwdApi api = new TcCardCheckPwdApi();
        api.setPwd(mOldPwd);
        api.setCardNo(mCardNo);
        postRequest.api(api);
        postRequest.request(new HttpCallbackProxy<HttpData<TcCardCheckPwdApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable throwable) {
                String errorMsg = throwable.getMessage();
                // When the failure message is exactly "2000", the dialog takes over: the entry is
                // not cleared here and the super call is skipped.
                if ("2000".equals(errorMsg)){
                    showForgetPwdDialog(errorMsg);
                    return;
                }
                mPvPassword.clear();
                mPvPassword.requestFocus();
                if (mImm != null) {
                    mImm.showSoftInput(mPvPassword, 0);
                }
                super.onHttpFail(throwable);
            }

            @Override
            public void onHttpSuccess(HttpData<TcCardCheckPwdApi.Bean> data) {
                // Unlocks the new-password rounds; the body is not inspected, so any success
                // callback counts.
                mValidate = true;
                mTvNotice.setText("请设置支付密码");
                mPvPassword.clear();
                if (mImm != null) {
                    mImm.showSoftInput(mPvPassword, 0);
                }

            }
        });
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, EggplantChangePwdActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an activity.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard through the password view's window token as the screen goes away.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(mPvPassword.getWindowToken(), 0);
        }
    }


    /**
     * Shows the failure message as the dialog text. Confirming clears the entry, closes the dialog
     * and opens the reset screen without finishing this one; cancelling clears the entry and
     * refocuses it.
     */
    private void showForgetPwdDialog(String errorCode) {

        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.titleView.setText("错误提示");
        builder.messageView.setText(errorCode);
        builder.confirmView.setText("忘记密码");
        builder.setCancelText("取消");
        builder.listener = new OnPrivacyAgreeListener() {
            @Override
            public void onConfirm(BaseDialog baseDialog) {
                mPvPassword.clear();
                baseDialog.dismiss();
                EggplantResetPwdActivity.start(EggplantChangePwdActivity.this);
            }

            @Override
            public void onCancel() {
                mPvPassword.clear();
                mPvPassword.requestFocus();
            }
        };
        builder.create().show();
    }

}
