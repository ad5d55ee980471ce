/*
 * Rebinds the signed-in account to a new mobile number in two steps. The first step requests an
 * SMS verification code, and the second submits the number together with that code. sendVerifyCode
 * checks the number, starts a 60-second countdown that locks the code button, and sends the
 * request. Rejections and failures come back through messageHandler, which stops the countdown and
 * frees the button. On a successful bind, handleBindResponse saves the number, hands it back to
 * the caller as the activity result, and has the handler log the user out and close the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyMobileActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEditText, codeEditText;
    private Button submitButton, getCodeButton;
    private ImageView backImageView;
    private String logTag = "ModifyMobileActivity----zhangsan-->";
    private SharedPrefs prefs;
    private String globalUserId;
    private String userId;
    private String bindNumber;
    /**
     * Values that mode can take. initData reads mode from the "MODE" intent extra, and an intent
     * without that extra gives 0, which is modeFirst.
     */
    private final int modeFirst = 0;
    private final int modeSecond = 1;
    private int mode = modeFirst;
    /**
     * Matches exactly 11 digits that begin with 13, 15 or 18. For example 13812345678 passes,
     * while 17012345678 fails on its prefix and 1381234567 fails on its length.
     */
    private String phoneRegex = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
    private CodeCountDownTimer countDownTimer;

    private void initData() {
        // Uses the "sharedpref" file, which the other profile screens also use; a missing key
        // reads back as an empty string.
        prefs = SharedPrefs.getInstance("sharedpref", this);
        globalUserId = prefs.getString("global_user_id", "");
        userId = prefs.getString("userId", "");
        bindNumber = prefs.getString("bind_number", "");
        mode = getIntent().getIntExtra("MODE", 0);
    }

    private void initView() {
        phoneEditText = (EditText) this.findViewById(R.id.modify_mobile_edittext_phone);
        codeEditText = (EditText) this.findViewById(R.id.modify_mobile_edittext_code);
        submitButton = (Button) this.findViewById(R.id.modify_mobile_btn_submit);
        getCodeButton = (Button) this.findViewById(R.id.modify_mobile_get_checkcode_btn);
        backImageView = (ImageView) this.findViewById(R.id.modify_mobile_title_btn_back);
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    /**
     * send valid code to phone
     */

    private void sendVerifyCode() {
        String phone = "";
        // Guards against a null Editable so toString is never called on null; an empty field ends
        // up as "" and is rejected by the check below.
        if (null == phoneEditText.getText()) {
            phone = "";
        } else {
            phone = phoneEditText.getText().toString();
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.phone_not_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!phone.matches(phoneRegex)) {//check the phone format
            Toast.makeText(this, getString(R.string.phone_not_correct), Toast.LENGTH_SHORT).show();
            return;
        }
        // Records the number that the code is being sent to.
        bindNumber = phone;
        // The countdown starts before the request goes out, so the button is locked from the first
        // tap. Ticks arrive about once a second for 60000 ms, and messages 2 and 4 cancel the
        // countdown early.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();

        // Sends the phone to findPwd/getVerifyCode together with the fixed arguments "1", "3", ""
        // and "", which are passed unchanged to RequestParams.buildVerifyCodeRequest.
        HttpClient.request(RequestParams.buildVerifyCodeRequest(Configuration.HTTP_HOST + "findPwd/getVerifyCode",
                phone, "1", "3", "", ""), new ResponseCallback() {

            @Override
            public void onResponseFail(String errMsg) {
                // The reset is posted as what 4 instead of being done here, so the button change
                // runs on the thread that owns messageHandler.
                Message msg = messageHandler.obtainMessage();
                msg.what = 4;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onResponseSuccess(String result) {
                // A delivered response can still carry a nonzero status; handleVerifyCodeResponse
                // checks for that.
                handleVerifyCodeResponse(result);
            }
        });
    }
    /**
     * Shows the remaining seconds on the code button and keeps it disabled while counting. When
     * the time runs out, the normal label returns and the button works again.
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(getString(R.string.get_code_text));
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59800 ms remaining shows as 59.
            getCodeButton.setText(millisUntilFinished / 1000 + "s后重新发送");
            getCodeButton.setEnabled(false);
        }
    }

    /*
     * handle binding mobile response
     */
    protected void handleBindResponse(String result, final String bindPhone) {
        // A null result shows the generic binding error. Otherwise the status_code of the
        // decrypted JSON decides: 0 means the number is bound, and any other value shows the
        // server's error_msg.
        if (result != null) {
            JSONObject jo = DecryptionUtils.transtoObject(result);
            JSONStatus resultStatus = JsonUtils.getStatus(jo);
            JsonUtils.getBIZOBJ_JSONObject(jo);

            if (resultStatus.getStatus_code() == 0) {
                //提示手机号绑定成功
                Toast.makeText(ModifyMobileActivity.this, getString(R.string.binding_mobile_success), Toast.LENGTH_SHORT).show();
                // Saves the new number under "bind_number" and returns it to the caller with
                // result code 2 and the extra "mobile". Message 3 then logs out and finishes the
                // activity, which delivers this result.
                prefs.putString("bind_number", bindPhone);
                Intent intent = new Intent();
                intent.putExtra("mobile", bindPhone);
                setResult(2, intent);
                Message msg = messageHandler.obtainMessage();
                msg.what = 3;
                messageHandler.sendMessage(msg);

            } else {
                Toast.makeText(ModifyMobileActivity.this, resultStatus.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ModifyMobileActivity.this, getString(R.string.binding_mobile_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built with the no-argument constructor during construction of the activity, so it runs on
     * the activity's thread; the network callbacks route their UI changes through it. what 2 means
     * the server rejected the code request, and msg.obj holds its error text. what 3 means the
     * bind succeeded, and what 4 means the code request failed. Cases 2 and 4 both cancel the
     * countdown and restore the button so the user can ask again at once.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: // verify code rejected by the server
                    if (null != countDownTimer) {
                        countDownTimer.cancel();
                    }
                    getCodeButton.setText(getString(R.string.get_code_text));
                    getCodeButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                case 3: // mobile bound
                    // After the number changes, the user is logged out; the two true flags are
                    // passed unchanged to AppUtils.logout.
                    AppUtils.logout(ModifyMobileActivity.this, true, true);
                    ModifyMobileActivity.this.finish();
                break;
                case 4: // verify code request failed
                    if (null != countDownTimer) {
                        countDownTimer.cancel();
                    }
                    getCodeButton.setText(getString(R.string.get_code_text));
                    getCodeButton.setEnabled(true);
                    break;
            }

        }

    };

    /**
     * handle valid codeResponse
     *
     * @param result codeREsult
     */
    protected void handleVerifyCodeResponse(String result) {
        // A message is posted only when the body decodes and its status is nonzero. A status of 0,
        // or a body that does not decode, leaves the countdown running to its end.
        Message msg = messageHandler.obtainMessage();
        JSONObject jo = DecryptionUtils.transtoObject(result);
        if (null != jo) {
            AppUtils.log(logTag, jo.toString());
            JSONStatus resultStatus = JsonUtils.getStatus(jo);
            if (resultStatus.getStatus_code() != 0) {
                msg.what = 2;
                msg.obj = resultStatus.getError_msg();
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * To submit the mobile phone number
     */
    private void submitMobileChange() {
        // Only emptiness is checked here; phoneRegex is applied in sendVerifyCode.
        String code = "", phone = "";
        if (null == codeEditText.getText()) {
            code = "";
        } else {
            code = codeEditText.getText().toString();
        }
        if (null == phoneEditText.getText()) {
            phone = "";
        } else {
            phone = phoneEditText.getText().toString();
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.phone_not_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, getString(R.string.code_input_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // A final copy, so the anonymous callback can capture the submitted number.
        final String bindPhone = phone;
        HashMap<String, String> params = RequestParams.buildUpdateBindMobileParams(globalUserId, userId,phone, code);

        HttpClient.post(Configuration.HTTP_HOST + "user/updateBindMob",
                params, new ResponseCallback() {
                    @Override
                    public void onResponseFail(String errMsg) {


                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        handleBindResponse(result, bindPhone);
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three views registered in initView; back closes the screen without
        // setting a result.
        switch (v.getId()) {
            case R.id.modify_mobile_btn_submit:
                submitMobileChange();
                break;
            case R.id.modify_mobile_get_checkcode_btn:
                sendVerifyCode();
                break;
            case R.id.modify_mobile_title_btn_back:
                this.finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_mobile_activity_layout);
        // The views are bound first, then initData reads the preferences and the intent.
        this.initView();
        this.initData();

        //调整状态栏背景
        ImmersionBar.setTitleBar(this, findViewById(R.id.toolbar));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending tick from touching getCodeButton after the activity is
        // destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
}
