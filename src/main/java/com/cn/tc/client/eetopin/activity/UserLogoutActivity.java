/*
 * Runs an account logout request that must be confirmed with an SMS code. On create it fetches an
 * image captcha, whose key is kept in imageKey; the user then enters a phone number and the image
 * code to request the SMS code, which starts a 60-second countdown on the send button.
 * afterTextChanged, shared by all three inputs, enables the logout button only when phone, SMS
 * code and image code are all filled. A successful "login/off" reply hands off to AppUtils.logout.
 * sendCodeView is made unclickable while an SMS request is outstanding, and each path out of it
 * makes it clickable again.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class UserLogoutActivity extends TitleBarActivity implements TextWatcher {

    private Button          logoutButton;
    private EditText        phoneEdit;
    private EditText        codeEdit,imageCodeEdit;
    private TextView        sendCodeView;
    private VerifyCodeTimer countDownTimer;
    private TextView        hintView;
    private ImageView       imageCodeView;
    /**
     * userId comes from the default preferences in initView; imageKey is set by the latest captcha
     * response and sent with the SMS request.
     */
    private String userId,imageKey;

    /**
     * Showing hintView in the constructor means the hint appears as soon as a timer is created,
     * before start is called.
     */
    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            hintView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            hintView.setVisibility(View.GONE);
            sendCodeView.setText("重发");
            sendCodeView.setEnabled(true);
            sendCodeView.setSelected(false);
        }
        @Override
        public void onTick(long l) {
            // Remaining time is shown in whole seconds, truncated, so 59400 ms shows "59s". The
            // button stays disabled and selected until onFinish.
            long sec = l / 1000;
            sendCodeView.setText(sec + "s");
            sendCodeView.setEnabled(false);
            sendCodeView.setSelected(true);
        }
    }

    private void requestImageCode() {
        String url = Configuration.HTTP_HOST + "User/GetImgVerify";
        // The captcha request carries only empty values. A failure is ignored and leaves the
        // previous image in place, and tapping the image calls this again for a fresh captcha.
        JSONObject jsonObject = RequestParams.buildImageVerifyParams(url,"","","");
        HttpClient.requestWithContext(this, jsonObject, new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {
            }

            @Override
            public void onResponseSuccess(String response) {
                handleImageCodeResponse(response);
            }
        });
    }
    private void requestSmsCode(){

        String imgCode = imageCodeEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // onClick made the button unclickable before calling here, so each early return makes it
        // clickable again for a retry.
        if(TextUtils.isEmpty(phone)){
            sendCodeView.setClickable(true);
            EETOPINApplication.showToast2("手机号不能为空！");
            return;
        }
        if(TextUtils.isEmpty(imgCode)){
            sendCodeView.setClickable(true);
            EETOPINApplication.showToast2("请输入图片验证码");
            return;
        }


        String url = Configuration.HTTP_HOST + "findPwd/getVerifyCode";
        // The typed image code is paired with imageKey from the most recent captcha response.
        JSONObject jsonObject = RequestParams.buildVerifyCodeParams(url,phone,null,"21",imgCode,imageKey);
        HttpClient.request(jsonObject, new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {
                sendCodeView.setClickable(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                handleSmsCodeResponse(response);
            }
        });
    }

    /**
     * The fields are not checked again here, because the button is enabled only while all three
     * inputs are non-empty. A failed request gives no feedback.
     */
    private void requestLogout(){
        String code = codeEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String url = Configuration.HTTP_HOST + "login/off";
        JSONObject jsonObject = RequestParams.buildLogoutParams(userId, phone, code);
        HttpClient.requestUrl(url, jsonObject, new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {

            }

            @Override
            public void onResponseSuccess(String response) {
                JSONObject jsonObject = DecryptionUtils.transtoObject(response);
                if (jsonObject == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(jsonObject);
                if (status.getStatus_code() == 0) {
                    ToastUtils.getInstance().showToast("注销成功");
                    // Status code 0 is success, and AppUtils.logout then takes over with both
                    // flags set to true.
                    AppUtils.logout(UserLogoutActivity.this, true, true);
                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        });
    }
    private void handleSmsCodeResponse(String response){
        // The button becomes clickable before parsing, so a reply that cannot be read does not
        // leave it stuck; during a countdown, onTick keeps it disabled.
        sendCodeView.setClickable(true);
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToastRes(R.string.codetophone);
            // Starts a 60-second countdown with one tick per second.
            countDownTimer = new VerifyCodeTimer(60 * 1000, 1000);
            countDownTimer.start();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void initView(){
        // userId is read before the views are found and is later sent with the logout request.
        userId = SharedPrefs.getDefault(this).getString("userId","");
        logoutButton = findViewById(R.id.btn_logout);
        phoneEdit = findViewById(R.id.et_phone);
        imageCodeEdit = findViewById(R.id.et_imageCode);
        imageCodeView = findViewById(R.id.iv_imgcode);
        codeEdit = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_code);
        hintView = findViewById(R.id.tv_hint);
        imageCodeView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        imageCodeEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    protected void handleImageCodeResponse(String response) {

        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        // A reply that cannot be parsed, or one without a business object, silently leaves the old
        // captcha in place.
        if (jsonObject == null) {
            return;
        }


        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            JSONObject BIZOBJJson = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (BIZOBJJson == null) {
                return;
            }
            String url = BIZOBJJson.optString("url");
            // The new key replaces the previous one, so after a refresh the SMS request must carry
            // the code from the new image.
            imageKey = BIZOBJJson.optString("key");
            Glide.with(UserLogoutActivity.this).load(url).into(imageCodeView);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This handler is registered on all three inputs, so any edit re-evaluates the logout
        // button against the raw, untrimmed text.
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String imgCode = imageCodeEdit.getText().toString();
        if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(imgCode)){
            logoutButton.setEnabled(false);
        }else{
            logoutButton.setEnabled(true);
        }
    }
    @Override
    public void onClick(View v) {
        // super.onClick is still called for every click before the ids below are checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_logout) {
            requestLogout();
        } else if (id == R.id.tv_code) {
            // Clicks stay blocked until requestSmsCode or its reply makes the button clickable
            // again, which prevents duplicate SMS requests.
            sendCodeView.setClickable(false);
            requestSmsCode();
        } else if(id == R.id.iv_imgcode){
            requestImageCode();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_logout);
        ImmersionBar.with(this).keyboardEnable(true).keyboardMode(16).init();
        initView();
        // requestImageCode runs after initView because its reply writes into imageCodeView.
        requestImageCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null){
            // Cancelling stops ticks from updating views after the activity is gone.
            countDownTimer.cancel();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.user_logout);
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
