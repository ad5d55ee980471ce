/*
 * Final step of changing the card payment password: the user types a six-digit password twice. The
 * first full entry is stored, the field is cleared and the submit button appears; submit compares
 * the second entry with the stored one. On a match it fetches the server time, appends that time
 * to the password, AES-encrypts the result and posts it with the card id, user id, bound number,
 * SMS code and time. Code 0 shows a success toast and closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.mellanix.net.http.AesEcb;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码页面
 *
 */
public class CjGetpwdByPwdActivity extends TitleBarActivity {

    private PasswordView passwordView;
    private TextView noticeView;
    private Button submitButton;
    private SharedPrefs prefs;
    private String userId;
    private String bindNumber;
    /**
     * Holds the first full entry, trimmed; the submit check compares the second entry against it.
     */
    private String firstInput = "";
    /**
     * Set to false once after the first entry and never reset, so later edits cannot overwrite
     * firstInput.
     */
    private boolean isFirstInput = true;
    private String smsCode;
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_resetpwd);
        initViews();
        initData();
    }

    private void initViews() {
        noticeView = (TextView) findViewById(R.id.tv_notice);
        passwordView = (PasswordView) findViewById(R.id.pv_password);
        passwordView.setCipherEnable(true);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        passwordView.setPasswordLength(6);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the sixth digit stores "123456" and clears the field; the clear
                // fires this callback again with length 0, which does nothing, and only then is
                // the flag turned off.
                if (isFirstInput && passwordView.length() == 6) {
                    noticeView.setText("请再次输入您的支付密码");
                    // The submit button only appears once the first entry has been taken.
                    submitButton.setVisibility(View.VISIBLE);
                    firstInput = passwordView.getText().toString().trim();
                    passwordView.setText("");
                    isFirstInput = false;
                }
            }
        });
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initData() {
        prefs = SharedPrefs.getDefault(this);
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
        // The bound number comes from the default store, while the user id comes from
        // "sharedpref".
        bindNumber = prefs.getString("bind_number", "00000000000");
        smsCode = getIntent().getStringExtra("smscode");
        CunjishipCardItem cunjishipCardItem = EETOPINApplication.getInstance().getCardItem();
        if (cunjishipCardItem != null) {
            cardId = cunjishipCardItem.getCardid();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                String result1 = passwordView.getText().toString();
                // An empty second entry is rejected before the comparison.
                if (TextUtils.isEmpty(result1)) {
                    EETOPINApplication.showToast("密码不能为空");
                    return;
                }
                // The comparison is exact; since firstInput has six characters, a shorter second
                // entry also fails here.
                if (!result1.equals(firstInput)) {
                    EETOPINApplication.showToast("两次输入的密码不一致");
                    return;
                }
                // The password is sent only after the server time arrives, from inside that
                // callback.
                requestServerTime();
                break;
            default:
                break;
        }
    }

    private void resetPassword(String time) {
        // Example: firstInput "123456" and time "987" give the plain text "123456987" before
        // encryption.
        String password = firstInput + time;
        String cipher = "";
        try {
            // If encryption throws, the error is logged, cipher stays empty and the request is
            // still posted with that value.
            cipher = AesEcb.Encrypt(password, "REPLACE_WITH_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The time goes along with the cipher, with a fixed "15" among the parameters.
        HttpClient.post(this, ApiConfig.BASE_URL + "CjCardRecord/resetPwd", ApiParams.resetPwdParams(cardId, userId, bindNumber, smsCode, "15", cipher, time), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleResetResponse(response);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    private void handleResetResponse(String response) {
        JSONObject jsonObject = JsonUtils.parse(response);
        // An unparsable reply is ignored without a message, and the screen stays open.
        if (jsonObject != null) {
            ApiResult result = ResponseParser.parseResult(jsonObject);
            if (result.getCode() == 0) {
                EETOPINApplication.showToast("修改密码成功");
                // Closes the screen after success; the earlier steps have already finished
                // themselves.
                finish();
            } else {
                EETOPINApplication.showToast(result.getMessage());
            }
        }
    }

    private void requestServerTime() {
        HttpClient.get(this, ApiParams.serverTimeParams(ApiConfig.BASE_URL + "Index/Time", 0), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                JSONObject jsonObject = JsonUtils.parse(response);
                if (jsonObject == null) {
                    EETOPINApplication.showToast("网络错误！");
                } else {
                    ApiResult result = ResponseParser.parseResult(jsonObject);
                    JSONObject object = ResponseParser.getDataObject(jsonObject);
                    if (result.getCode() == 0) {
                        // A missing data object is shown as a network error, like an unparsable
                        // reply.
                        if (object != null) {
                            try {
                                // getString throws JSONException when "time" is absent; that
                                // exception is only logged, so the user sees no message.
                                String time = object.getString("time");
                                if (time != null) {
                                    resetPassword(time);
                                } else {
                                    EETOPINApplication.showToast("网络错误！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            EETOPINApplication.showToast("网络错误！");
                        }
                    } else {
                        EETOPINApplication.showToast(result.getMessage());
                    }
                }
            }

            @Override
            public void onResponseFail(String msg) {
                // A failed time request is only logged and the password is not sent.
                Log.e("Tag", msg);
            }
        });
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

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
        return "修改支付密码";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard tied to the password view's window.
        imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
    }
}
