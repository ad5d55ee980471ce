/*
 * Collects a six-digit payment password twice, then claims a card with it. The PasswordView
 * callback stores the first entry, clears the field and waits for a confirmation;
 * checkPasswordsMatch resets everything on a mismatch. On submit the match is checked again, the
 * server time is fetched, and claimCard encrypts the password joined with that time before posting
 * the claim with the intent extras. A successful claim opens the result page, sets RESULT_OK and
 * closes this screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class CunjiSetPayPwActivity extends TitleBarActivity {

    //提示
    private TextView tipText;
    //确认支付密码
    private PasswordView passwordView;

    private TextView mismatchText;
    private Button submitButton;

    /**
     * True while the first entry is awaited; it switches to false once six digits are typed and
     * returns to true on a mismatch.
     */
    private boolean isFirstEntry = true;
    private String firstPassword = "";
    private String confirmPassword = "";

    private String userName;
    private String idCard;
    private String claimCode;
    private String userId;
    private String inviteCode;
    private String bindNumber;
    private String cardNo;


    /**
     * Returns true only when both entries are equal. Example: "123456" then "123465" shows the
     * mismatch text, hides and disables submit, clears the field and both stored strings, and goes
     * back to the first-entry phase.
     */
    private boolean checkPasswordsMatch() {
        boolean flag = false;
        //比较新密码与确认密码
        if (!confirmPassword.equals(firstPassword)) {
            mismatchText.setVisibility(View.VISIBLE);
            tipText.setText("请设置支付密码");
            isFirstEntry = true;
            passwordView.clearPassword();
            submitButton.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            firstPassword = "";
            confirmPassword = "";
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * The cipher input is the password followed by the server time, so "123456" with time "T"
     * encrypts "123456T". If encryption throws, payPwd stays empty and the request is still sent.
     */
    private void claimCard(String time) {
        String payPwd = "";
        try {
            payPwd = AesEcb.Encrypt(firstPassword + time, "YOUR_16_BYTE_KEY");
        } catch (Exception e) {
            e.printStackTrace();

        }

        String url = Configuration.HTTP_HOST + "CjCardRecord/ClaimCard";
        HttpClient.post(this, url, RequestParams.buildClaimCardParams(userName, userId, idCard, bindNumber, "17", claimCode, payPwd, time,inviteCode), new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {

            }

            @Override
            public void onResponseSuccess(String response) {
                handleClaimResponse(response);
            }
        });
    }

    /**
     * Requests the server time and passes its "time" field to claimCard. A missing field makes
     * getString throw JSONException, which is caught and printed with no toast.
     */
    private void requestServerTime() {

        String TimeUrl = Configuration.HTTP_HOST + "Index/Time";
        HttpClient.get(this, RequestParams.buildTimeRequest(TimeUrl, 0), new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {
                Log.e("Tag", error);
            }

            @Override
            public void onResponseSuccess(String response) {
                JSONObject obj = DecryptionUtils.transtoObject(response);
                if (obj == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(obj);
                JSONObject jsonObject = JsonUtils.getBIZOBJ_JSONObject(obj);
                if (status.getStatus_code() == 0) {
                    if (jsonObject != null) {
                        try {
                            String result = jsonObject.getString("time");
                            if (result != null) {
                                claimCard(result);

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
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        });
    }

    /**
     * Calls setResult before finish, so the activity that started this one for a result receives
     * RESULT_OK.
     */
    private void openResultPage(Boolean flag) {

        Intent intent = new Intent(this, ActivateCjCardResultActivity.class);
        intent.putExtra("ifSuccess", flag);
        intent.putExtra("title", "认领结果");
        if (flag) {
            intent.putExtra("message", "认领成功");
        }else {
            intent.putExtra("message", "认领异常");
        }
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only status 0 opens the result page; any other status shows the server's error message and
     * leaves this screen open.
     */
    private void handleClaimResponse(String response) {
        JSONObject obj = DecryptionUtils.transtoObject(response);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        if (status.getStatus_code() == 0) {
            openResultPage(true);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }


    }

    private void initData() {
        userName = getIntent().getStringExtra("user_name");
        idCard = getIntent().getStringExtra("id_card");
        claimCode = getIntent().getStringExtra("code");
        inviteCode = getIntent().getStringExtra("inviteCode");
        // An absent user id falls back to an empty string.
        userId = SharedPrefs.getInstance(this).getString("userId", "");
        bindNumber = SharedPrefs.getInstance(this).getString("bind_number", "00000000000");

        CJCard cjCard = EETOPINApplication.getInstance().getCjCard();
        if(null != cjCard) {
            cardNo = cjCard.getSavaidCardNo();
        }
    }

    private void initView() {
        tipText = findViewById(R.id.tv_notice);
        passwordView = findViewById(R.id.pv_password);
        // The callback uses mismatchText and submitButton, which are assigned a few lines below.
        // This works because input arrives only after initView returns.
        passwordView.setInputCallBack(new PasswordView.PasswordInputCallback() {
            @Override
            public void onInput(String pwd) {
                mismatchText.setVisibility(View.GONE);
                // A complete first entry is stored and the field is cleared for the confirmation.
                if (isFirstEntry && pwd.length() == 6) {
                    tipText.setText("请再次输入确认");
                    submitButton.setVisibility(View.VISIBLE);
                    firstPassword = pwd;
                    passwordView.clearPassword();
                    isFirstEntry = false;
                    submitButton.setVisibility(View.VISIBLE);
                } else if (!isFirstEntry && pwd.length() == 6) {
                    submitButton.setEnabled(true);
                    confirmPassword = pwd;
                    checkPasswordsMatch();
                } else {
                    // Any entry shorter than six digits keeps submit disabled.
                    submitButton.setEnabled(false);
                }
            }
        });
        mismatchText = findViewById(R.id.tv_pwdnotequle);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        // Keeps the keyboard on screen so the digits can be typed straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checked again on click so that no request starts unless the stored entries
                // match.
                if (checkPasswordsMatch()) {
                    requestServerTime();
                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_success_activity);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Hides the keyboard that onCreate forced visible, using the password view's window token.
        inputMethodManager.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);

    }


    @Override
    protected String getTitleText() {
        return "设置支付密码";
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
        // The left title-bar button shows a cancel icon, and clicking it only closes the screen.
        left.setImageResource(R.drawable.nav_cancel);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }


}
