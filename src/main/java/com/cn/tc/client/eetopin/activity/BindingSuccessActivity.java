/*
 * Collects a six-digit payment password twice through a PasswordView and checks that the two
 * entries match. It then fetches the server time and sends the old and new passwords, each
 * AES-encrypted together with that time string, to the pay-password update endpoint. The entry
 * state in firstStep, firstInput and secondInput is filled by the input callback, and onClick
 * either submits it or resets it. The calls run in a fixed chain: a click calls requestServerTime,
 * its success calls updatePayPassword, and that response goes to handleUpdateResponse, which opens
 * ResultActivity only when the business status is 1.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.PasswordView;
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

/**
 * 设置支付密码
 */
public class BindingSuccessActivity extends TitleBarActivity {
    private TextView noticeText;
    private TextView mismatchText;
    private PasswordView passwordView;
    private Button submitButton;
    private SharedPrefs prefs;
    private String userId;
    /**
     * Read from SharedPrefs and sent with the update request as the user's global id.
     */
    private String globalUserId;
    /** 原始密码 */
    private String oldPassword;
    private String mobile;
    /**
     * Second entry, set only once the confirm step reaches six characters; onClick compares it
     * with firstInput.
     */
    String secondInput = "";
    /** 第一次输入的密码 */
    private String firstInput = "";
    /**
     * True while the first entry is being typed; it turns false after six digits and goes back to
     * true when the two entries differ.
     */
    private boolean firstStep = true;

    /**
     * The server time string is appended to both passwords before encryption, so the update
     * request is only sent from this callback's success path. On a failed request, a null parse or
     * a non-zero status, nothing is submitted.
     */
    private void requestServerTime() {
        HttpClient.get(this, RequestParams.getTimeUrl(Configuration.HTTP_HOST + "Index/Time", 0), new ResponseCallback() {

            @Override
            public void onResponseFail(String response) {
                Log.e("Tag", response);
            }

            @Override
            public void onResponseSuccess(String response) {
                JSONObject resultJson = DecryptionUtils.transtoObject(response);
                if (resultJson == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(resultJson);
                JSONObject bizobj_JSONObject = JsonUtils.getBIZOBJ_JSONObject(resultJson);
                // A status_code of 0 means the response envelope succeeded; the time is then read
                // from its business object.
                if (status.getStatus_code() == 0) {
                    if (bizobj_JSONObject != null) {
                        try {
                            // If the "time" key is missing, getString throws JSONException and
                            // control goes to the catch below, which only prints the stack trace.
                            String timestr = bizobj_JSONObject.getString("time");
                            if (timestr != null) {
                                updatePayPassword(timestr);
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
     * finish() removes this screen, so leaving the result page does not return to password entry.
     */
    private void openResultPage() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("ifSuccess", true);
        intent.putExtra("msg", "支付密码修改成功");
        intent.putExtra("title", "修改结果");
        startActivity(intent);
        finish();
    }

    private void initData() {
        prefs = SharedPrefs.getInstance(this);
        userId = prefs.getString("userId", "");
        globalUserId = prefs.getString("global_user_id", "");
        // Current password passed in by the launching screen; it is encrypted and sent together
        // with the new one.
        oldPassword = getIntent().getStringExtra("pwd");
        mobile = getIntent().getStringExtra("mobile");
    }

    private void initView() {
        noticeText = (TextView) findViewById(R.id.tv_notice);
        mismatchText = (TextView) findViewById(R.id.tv_pwdnotequle);
        passwordView = (PasswordView) findViewById(R.id.pv_password);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        // Runs on every change to the entered digits. For example, in the first step the sixth
        // digit stores "123456" in firstInput, clears the view and switches the prompt to
        // confirmation. In the second step six digits enable submit, and any shorter length in
        // either step disables it.
        passwordView.setInputCallBack(new PasswordView.PasswordInputCallback() {
            @Override
            public void onInputChanged(String contentStr) {
                // Hides a previous mismatch notice as soon as the user types again.
                mismatchText.setVisibility(View.GONE);
                if (firstStep && contentStr.length() == 6) {
                    noticeText.setText("请再次输入确认");
                    submitButton.setVisibility(View.VISIBLE);
                    firstInput = contentStr;
                    passwordView.clearPassword();
                    firstStep = false;
                    submitButton.setVisibility(View.VISIBLE);
                } else if (!firstStep && contentStr.length() == 6) {
                    submitButton.setEnabled(true);
                    secondInput = contentStr;
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        // 软键盘
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        // Keeps the soft keyboard shown for this window, so digits can go straight into the
        // PasswordView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Each password is concatenated with the server time, for example "123456" plus the time
     * string, and then encrypted with AesEcb. The old password, the new password, the global user
     * id, the mobile number and the raw time are posted together.
     */
    protected void updatePayPassword(String timestr) {
        String pwd = "";
        String newpwd = "";

        try {
            pwd = AesEcb.Encrypt(oldPassword + timestr, "AES_KEY_16_BYTES");
            // At this point firstInput equals secondInput, because onClick only calls
            // requestServerTime after that check.
            newpwd = AesEcb.Encrypt(firstInput + timestr, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.post(BindingSuccessActivity.this, Configuration.HTTP_HOST + "TcCard/UpdatePayPw",
                RequestParams.getUpdatePayPwParams(pwd, newpwd, globalUserId, mobile, timestr), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleUpdateResponse(response);
                    }

                    @Override
                    public void onResponseFail(String response) {

                    }
                });
    }

    /**
     * Success needs two levels: an envelope status_code of 0 with a business object, and then a
     * business "status" of 1. optInt gives 0 for a missing status, so that case shows the server's
     * "msg" instead.
     */
    protected void handleUpdateResponse(String response) {
        JSONObject resultJson = DecryptionUtils.transtoObject(response);
        if (resultJson == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resultJson);
        JSONObject bizobj_JSONObject = JsonUtils.getBIZOBJ_JSONObject(resultJson);
        if (bizobj_JSONObject != null && status.getStatus_code() == 0) {
            int ifOk = bizobj_JSONObject.optInt("status");
            String msg = bizobj_JSONObject.optString("msg");
            if (ifOk == 1) {
                openResultPage();
            } else {
                EETOPINApplication.showToast2(msg);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            // On a mismatch the whole flow restarts from the first entry: both inputs are emptied,
            // the view is cleared and the submit button is hidden and disabled.
            if (secondInput.equals(firstInput)) {
                requestServerTime();
            } else {
                mismatchText.setVisibility(View.VISIBLE);
                noticeText.setText("请设置支付密码");
                firstStep = true;
                passwordView.clearPassword();
                submitButton.setVisibility(View.GONE);
                submitButton.setEnabled(false);
                firstInput = "";
                secondInput = "";
            }
        }
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_cancel);
    }

    /**
     * Cancel opens EggplantCardActivity and closes this screen, instead of simply going back.
     */
    @Override
    protected void onLeftClick() {
        startActivity(new Intent(BindingSuccessActivity.this, EggplantCardActivity.class));
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "设置支付密码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_success_activity);
        initView();
        initData();
    }

}
