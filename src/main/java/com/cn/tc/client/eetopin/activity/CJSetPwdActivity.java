/*
 * Sets a new six-digit payment password for the card held by the application, after the user
 * enters it twice. The PasswordView callback stores the first complete entry, clears the view for
 * confirmation, and compares the second entry with it. The submit button checks the match again,
 * fetches the server time, and sends the password joined with that time and AES-encrypted to the
 * reset endpoint, together with the SMS code from the intent. A successful reset returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class CJSetPwdActivity extends TitleBarActivity {
    private PasswordView passwordView;
    private TextView tvNotice, tvPwdNotEqual;
    private Button submitButton;
    /**
     * True while waiting for the first entry. It flips to false after six digits and back to true
     * on a mismatch.
     */
    private boolean isFirstInput = true;
    private String bindNumber;
    private SharedPrefs prefs;
    private String smsCode;
    private String userId;
    private String cardNo;

    /**
     * Held between the two entries; both entries are cleared on a mismatch so the user starts
     * over.
     */
    private String firstPwd = "";
    String secondPwd = "";

    /**
     * On a mismatch this shows the warning, returns to first-entry mode, clears both entries, and
     * hides and disables submit. It returns true only when the two strings are equal.
     */
    private boolean verifyPasswordMatch() {
        if (!secondPwd.equals(firstPwd)) {
            tvPwdNotEqual.setVisibility(View.VISIBLE);
            tvNotice.setText("请设置支付密码");
            isFirstInput = true;
            passwordView.clearPassword();
            submitButton.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            firstPwd = "";
            secondPwd = "";
            return false;
        }
        return true;
    }

    private void fetchServerTime() {
        // The reset request needs the server's time, both inside the encrypted password and as a
        // separate parameter, so submission starts here.
        HttpClient.request(this, RequestParams.timeParams(Configuration.HTTP_HOST + "Index/Time", 0), new ResponseCallback() {

            @Override
            public void onResponseFail(String msg) {
                Log.e("Tag", msg);
            }

            @Override
            public void onResponseSuccess(String string) {
                JSONObject jsonObject = DecryptionUtils.transtoObject(string);
                if (jsonObject == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus JsonStatus = JsonUtils.getStatus(jsonObject);
                JSONObject jsonObject2 = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
                if (JsonStatus.getStatus_code() == 0) {
                    if (jsonObject2 != null) {
                        try {
                            // getString throws if "time" is absent, and the exception is only
                            // printed, so nothing is submitted in that case.
                            String time = jsonObject2.getString("time");
                            if (time != null) {
                                submitResetPwd(time);
                            } else {
                                EETOPINApplication.showToast2("网络错误！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        EETOPINApplication.showToast2("网络错误！");
                    }
                } else {
                    EETOPINApplication.showToast2(JsonStatus.getError_msg());
                }
            }
        });
    }

    private void handleResetResponse(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            return;
        }
        JSONStatus JsonStatus = JsonUtils.getStatus(jsonObject);
        if (JsonStatus.getStatus_code() == 0) {
            EETOPINApplication.showToast2("修改密码成功");
            // RESULT_OK tells the launching screen that the password was changed.
            setResult(RESULT_OK);
            finish();
        } else {
            EETOPINApplication.showToast2(JsonStatus.getError_msg());
        }
    }

    private void submitResetPwd(String time) {
        // 密码拼接服务器时间后加密
        String key = time;
        // For example, the password "123456" followed by the time string from the server forms the
        // plaintext that is encrypted.
        String encryption = firstPwd + key;
        String finalstr = "";
        try {
            finalstr = AesEcb.Encrypt(encryption, "YOUR_AES_KEY_16B");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The encrypted value and the same time are sent with the card number, user id, bind
        // number and SMS code.
        HttpClient.requestWithParams(this, Configuration.HTTP_HOST + "CjCardRecord/resetPwd", RequestParams.resetCardPassword(cardNo, userId, bindNumber, smsCode, "15", finalstr, time), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String string) {
                handleResetResponse(string);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }


    private void initData() {
        prefs = SharedPrefs.getDefault(this);
        // userId comes from the "sharedpref" store, while bind_number comes from the default
        // preferences.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
        bindNumber = prefs.getString("bind_number", "00000000000");
        smsCode = getIntent().getStringExtra("smscode");
        CJCard card = EETOPINApplication.getInstance().getCjCard();
        if (card != null) {
            // cardNo stays null when the application holds no card.
            cardNo = card.getSavaidCardNo();
        }
    }

    private void initView() {
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvPwdNotEqual = (TextView) findViewById(R.id.tv_pwdnotequle);
        passwordView = (PasswordView) findViewById(R.id.pv_password);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        passwordView.setInputCallBack(new PasswordView.PasswordInputCallback() {
            @Override
            public void onInput(String psw) {
                // The mismatch warning hides as soon as the user types again.
                tvPwdNotEqual.setVisibility(View.GONE);
                // Six digits in the first phase complete the first entry, which is saved before
                // the view is cleared for confirmation.
                if (isFirstInput && psw.length() == 6) {
                    tvNotice.setText("请再次输入确认");
                    submitButton.setVisibility(View.VISIBLE);
                    firstPwd = psw;
                    passwordView.clearPassword();
                    isFirstInput = false;
                    submitButton.setVisibility(View.VISIBLE);
                } else if (!isFirstInput && psw.length() == 6) {
                    // Submit is enabled before the comparison, and a mismatch then disables and
                    // hides it again.
                    submitButton.setEnabled(true);
                    secondPwd = psw;
                    verifyPasswordMatch();
                } else {
                    // Fewer than six digits keep submit disabled.
                    submitButton.setEnabled(false);
                }
            }
        });
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        // The keyboard is forced open for entry, and onDestroy hides it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The match is checked again before anything is sent.
                if (verifyPasswordMatch()) {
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
        setContentView(R.layout.activity_cj_setpwd);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_cancel);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected String getTitleText() {
        return "设置支付密码";
    }
}
