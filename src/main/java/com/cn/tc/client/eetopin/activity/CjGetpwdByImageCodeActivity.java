/*
 * Image verification step of changing the payment password. On open it fetches a captcha image URL
 * and key from the server and shows the image; tapping the image fetches a new one. When four
 * characters are typed the code is sent along with the stored bound number and the current key.
 * Success opens the SMS-code screen with the key and code and closes this one; a failure message
 * goes through a Handler that clears the input and shows a toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;

import org.json.JSONObject;

/**
 * 图形验证码验证页面
 *
 */
public class CjGetpwdByImageCodeActivity extends TitleBarActivity {

    private ImageView imageCodeView;
    private PasswordView passwordView;
    private String bindNumber;
    private SharedPrefs prefs;
    /**
     * Replaced by each captcha response, so verification uses the key of the most recently loaded
     * image.
     */
    private String codeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_resetpwd_imagecode);
        initViews();
        initData();
        requestImageCode(null);
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // The fixed default is used when no bound number is stored.
        bindNumber = prefs.getString("bind_number", "00000000000");
    }

    private void requestImageCode(Context context) {
        String url = ApiConfig.BASE_URL + "User/GetImgVerify";
        HttpClient.get(context, ApiParams.imageVerifyParams(url, "", "", ""), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleImageCodeResponse(response);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    protected void handleImageCodeResponse(String response) {
        JSONObject jsonObject = JsonUtils.parse(response);
        // An unparsable response is ignored; with code 0 the data object supplies the image URL
        // and its key.
        if (jsonObject != null) {
            ApiResult result = ResponseParser.parseResult(jsonObject);
            if (result.getCode() == 0) {
                JSONObject dataObject = ResponseParser.getDataObject(jsonObject);
                String code = dataObject.optString("url");
                codeKey = dataObject.optString("key");
                // The new image replaces the previous one in the same view, so tapping it shows a
                // fresh code.
                ImageLoader2.getInstance().displayImage(code, imageCodeView);
            } else {
                EETOPINApplication.showToast(result.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_imgcode:
                // Requests a new captcha image and key.
                requestImageCode(this);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        imageCodeView = (ImageView) findViewById(R.id.iv_imgcode);
        imageCodeView.setOnClickListener(this);
        passwordView = (PasswordView) findViewById(R.id.pv_password);
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text length reaches four, including when the user types four
                // new characters after the field was cleared.
                if (passwordView.length() == 4) {
                    verifyImageCode();
                }
            }
        });
    }

    private void verifyImageCode() {
        String code = passwordView.getText().toString().trim();
        // Sends the bound number, a null value, the fixed "15", the typed code and the key of the
        // shown image.
        HttpClient.get(this, ApiParams.verifyCodeParams(ApiConfig.BASE_URL + "findPwd/getVerifyCode", bindNumber, null, "15", code, codeKey), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleVerifyCodeResponse(response);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    /**
     * Message 2 clears the code input and shows the carried text as a toast; clearing means a new
     * four-character entry triggers verification again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    passwordView.setText("");
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    protected void handleVerifyCodeResponse(String response) {
        // The message is taken up front but only sent when the server rejects the code.
        Message message = handler.obtainMessage();
        JSONObject jsonObject = JsonUtils.parse(response);
        if (jsonObject != null) {
            ApiResult result = ResponseParser.parseResult(jsonObject);
            if (result.getCode() == 0) {
                // The code is read again from the input so the next screen gets exactly what was
                // verified.
                String code = passwordView.getText().toString().trim();
                Intent intent = new Intent();
                intent.setClass(this, CjGetpwdBySmsCodeActivity.class);
                // The key and image code are passed on for the SMS-code screen to use.
                intent.putExtra("code_key", codeKey);
                intent.putExtra("imagecode", code);
                startActivity(intent);
                // Finishing here keeps this step out of the back stack.
                finish();
            } else {
                // A reply with no parsable body skips both branches and sends nothing.
                message.what = 2;
                message.obj = result.getMessage();
                handler.sendMessage(message);
            }
        }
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
