/*
 * Collects a six-digit asset transaction password twice on one PasswordView, checks that the
 * second entry matches the first, then submits it to the server. The input callback runs in two
 * phases tracked by firstInput: a first six-digit entry that AppUtils.checkPwd does not flag is
 * kept in firstPassword and the view is cleared for confirmation, and a second six-digit entry
 * becomes confirmPassword and is compared by resetIfMismatch. Tapping submit checks the match
 * again, shows a loading dialog and fetches the server time. The password with that time appended
 * is AES-encrypted and posted together with the user id and the time. On success the
 * "is_set_password" preference becomes "1" and the activity finishes with RESULT_OK; a false
 * "type" extra switches the same flow to reset wording.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainSetPwdActivity extends TitleBarActivity {

    private PasswordView passwordView;
    private Button submitButton;

    /**
     * First accepted entry; empty while no first entry has been accepted, and reset to empty
     * whenever input restarts.
     */
    private String firstPassword = "";
    String  confirmPassword = "";
    private TextView mismatchView, noticeView ;
    private String userId;
    private SharedPrefs prefs;
    /**
     * True while waiting for the first entry, false while waiting for the confirmation entry; the
     * input callback branches on it.
     */
    private boolean firstInput = true;
    private TextView descView;
    /**
     * Static, so every instance shares it; initData overwrites it from the intent each time the
     * screen is created.
     */
    public static  Boolean isSetPwdMode = true;
    /**
     * Prompt shown again whenever input restarts; initData replaces it in reset mode, so a restart
     * shows the reset prompt.
     */
    private String noticeText="首次需设置资产交易密码";
    /**
     * On mismatch it rolls the whole screen back to the first-entry phase and hides the submit
     * button, so the user must enter both passwords again. It is called from the input callback
     * and again from onClick.
     */
    private boolean resetIfMismatch() {
        // Return true if passwords match, false otherwise
        if (!confirmPassword.equals(firstPassword)) {
            mismatchView.setVisibility(View.VISIBLE);
            noticeView.setText(noticeText);
            descView.setVisibility(View.VISIBLE);
            firstInput = true;
            passwordView.clearPassword();
            submitButton.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            firstPassword = "";
            confirmPassword = "";
            return false;
        }
        return true;
    }

    /**
     * Every path except a usable time ends by dismissing the loading dialog that onClick opened;
     * when the time is usable, submitPassword takes over the dialog.
     */
    private void fetchServerTime() {
        HttpClient.get(RequestParams.buildGetUrl(Configuration.HTTP_HOST + "Index/Time", 0), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                JSONObject obj = DecryptionUtils.transtoObject(response);
                if (obj != null) {
                    JSONStatus status = JsonUtils.getStatus(obj);
                    JSONObject objEntity = JsonUtils.getBIZOBJ_JSONObject(obj);
                    // A status code of 0 means success; any other code shows the server's
                    // error_msg.
                    if (status.getStatus_code() == 0) {
                        if (objEntity != null) {
                            try {
                                // org.json's getString throws JSONException when "time" is
                                // missing, so that case goes to the catch block, which dismisses
                                // the dialog without a toast.
                                String time = objEntity.getString("time");
                                if (time!= null)
                                    submitPassword(time);
                                else {
                                    EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
                                    EETOPINApplication.showToast("网络错误！");
                                }
                            } catch (JSONException e) {
                                EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
                                e.printStackTrace();

                            }
                        }else{
                            EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
                            EETOPINApplication.showToast("网络错误！");
                        }

                    }else {
                        EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
                        EETOPINApplication.showToast(status.getError_msg());
                    }
                }else {
                    EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
                    EETOPINApplication.showToast("网络错误！");
                }
            }

            @Override
            public void onResponseFail(String response) {
                EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
            }
        });
    }
    /**
     * Only status code 0 counts as success. A response that cannot be parsed does nothing here,
     * and the caller has already dismissed the loading dialog.
     */
    private void onPasswordSetResponse(String response) {
        JSONObject obj = DecryptionUtils.transtoObject(response);
        if (obj != null) {
            JSONStatus status = JsonUtils.getStatus(obj);
            if (status.getStatus_code() == 0) {
                EETOPINApplication.showToast("密码设置成功");
                prefs.putString("is_set_password", "1");
                setResult(RESULT_OK);
                finish();

            } else {
                EETOPINApplication.showToast(status.getError_msg());
            }
        }
    }
    /**
     * The server time is appended to the password before encryption. For example "258036" with
     * time T is encrypted as "258036T", and T is also sent as its own parameter.
     */
    private void submitPassword(String time) {
        String encryptedString = "";
        try {
            String pwdWithSalt =  firstPassword + time;
            encryptedString = AesEcb.Encrypt(pwdWithSalt, "AES_KEY_16_CHARS");
        } catch (Exception e2) {

            EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
            e2.printStackTrace();
        }
        // Both callbacks dismiss the loading dialog opened in onClick.
        HttpClient.post( Configuration.HTTP_HOST + "chainAssetsPassword/passwordSet",
                RequestParams.passwordSetParams(userId,encryptedString,time),
                new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
                        onPasswordSetResponse(response);
                    }

                    @Override
                    public void onResponseFail(String response) {
                        EETOPINApplication.getInstance().showLoadingDialog(ChainSetPwdActivity.this, false);
                    }
                });

    }
    /**
     * Must run after initView because it writes to submitButton and noticeView, which are still
     * null before findViewById.
     */
    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
       isSetPwdMode = getIntent().getBooleanExtra("type",true);
       // Reset mode changes only the prompt and the button label; the entry checks and the
       // endpoint stay the same.
       if (isSetPwdMode==false) { //resetPassword
           noticeText ="请输入新密码";
           submitButton.setText("完成重置");
           noticeView.setText(noticeText);
       }
    }

    private void initView() {

        noticeView = (TextView) findViewById(R.id.tv_notice);
        descView = (TextView) findViewById(R.id.tv_des);
        mismatchView = (TextView) findViewById(R.id.tv_pwdnotequle);
        passwordView = (PasswordView) findViewById(R.id.pv_password);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // disable submit button is not visible by default,
        // to be enabled after user inputted a new password
        submitButton.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        // Taps are routed to this activity's onClick, which handles btn_submit.
        submitButton.setOnClickListener(this);

        passwordView.setInputCallBack(new PasswordView.PasswordInputCallback() {
            @Override
            public void onInputChanged(String pwd) {
                mismatchView.setVisibility(View.GONE);
                if (firstInput &&  pwd.length()==6) {
                    // An entry is accepted when checkPwd returns false. If it returns true, the
                    // else branch asks for non-consecutive digits and restarts input.
                    if (!AppUtils.checkPwd(pwd)) {
                        noticeView.setText("请再次输入密码");
                        descView.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        firstPassword = pwd;
                        // The view is cleared so the same view can collect the confirmation entry.
                        passwordView.clearPassword();
                        firstInput = false;
                        submitButton.setVisibility(View.VISIBLE);
                    } else {
                        EETOPINApplication.showToast("请输入不连续数字");
                        noticeView.setText(noticeText);
                        descView.setVisibility(View.VISIBLE);
                        // The reset matches resetIfMismatch except that no mismatch notice is
                        // shown.
                        firstInput = true;
                        passwordView.clearPassword();
                        submitButton.setVisibility(View.GONE);
                        submitButton.setEnabled(false);
                        firstPassword = "";
                        confirmPassword = "";
                    }
                } else if ( (!firstInput) && pwd.length()==6){
                    // The button is enabled first, and resetIfMismatch disables and hides it again
                    // on a mismatch, so it stays enabled only after a matching confirmation.
                    submitButton.setEnabled(true);
                    confirmPassword = pwd;
                    resetIfMismatch();
                } else {
                    // Any entry shorter than six digits disables submit until the entry is
                    // complete again.
                    submitButton.setEnabled(false);
                }
            }
        });
        //开启输入框并弹出软件盘
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        //弹出软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The match is checked again before any network call is made.
                if (resetIfMismatch()) {
                    EETOPINApplication.getInstance().showLoadingDialog(this, true);
                    fetchServerTime();
                }
               break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_setpwd);
        // initView must run before initData, which uses the views it looks up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that initView forced visible with SOFT_INPUT_STATE_ALWAYS_VISIBLE.
        InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_cancel);
    }

    @Override
    protected String getTitleText () {
        // The title stays empty; the left cancel button closes the screen.
        return "";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }
}
