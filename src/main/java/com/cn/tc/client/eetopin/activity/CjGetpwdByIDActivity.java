/*
 * First step of changing a card payment password using an ID number. The typed number is checked
 * locally for emptiness and format, then posted to the server together with the stored user id and
 * the card id of the app-wide card item. On result code 0 the screen opens the new-password
 * screen, passing on the SMS code it got in its own intent, and closes itself; any other code is
 * shown as a toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;

import org.json.JSONObject;

public class CjGetpwdByIDActivity extends TitleBarActivity {

    private EditText idCardInput;
    private Button nextButton;
    private SharedPrefs prefs;
    private String userId;
    /**
     * Taken from the starting intent and only passed on to the next screen.
     */
    private String smsCode;
    /**
     * Stays null when the application holds no card item, and is then posted as null.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_resetpwd_id);
        initViews();
        initData();
    }

    private void initData() {
        prefs = SharedPrefs.getDefault(this);
        // The user id is read from the "sharedpref" store, not the default store held in prefs.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
        smsCode = getIntent().getStringExtra("smscode");
        CunjishipCardItem cunjishipCardItem = EETOPINApplication.getInstance().getCardItem();
        if (cunjishipCardItem != null) {
            cardId = cunjishipCardItem.getCardid();
        }
    }

    private void checkIdCard() {
        String idNumber = idCardInput.getText().toString();
        // The server check receives the user id, the card id and the raw typed ID number.
        HttpClient.post(this, ApiConfig.BASE_URL + "CjCardRecord/checkIdCard", ApiParams.checkIdCardParams(userId, cardId, idNumber), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleCheckIdResponse(response);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    private void handleCheckIdResponse(String response) {
        JSONObject jsonObject = JsonUtils.parse(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast("网络错误！");
        } else {
            ApiResult result = ResponseParser.parseResult(jsonObject);
            // Code 0 means the ID number was accepted for this card.
            if (result.getCode() == 0) {
                openResetPwdPage();
            } else {
                EETOPINApplication.showToast(result.getMessage());
            }
        }
    }

    private void openResetPwdPage() {
        Intent intent = new Intent();
        intent.setClass(this, CjGetpwdByPwdActivity.class);
        intent.putExtra("smscode", smsCode);
        startActivity(intent);
        // Finishing here means going back from the reset screen does not return to this step.
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                String idCard = idCardInput.getText().toString();
                // The empty check comes before the format check, so an empty field shows only the
                // empty message; either failure returns without a request.
                if (TextUtils.isEmpty(idCard)) {
                    EETOPINApplication.showToast("身份证号不能为空！");
                    return;
                } else if (!CommonUtil.isIdCardValid(idCard)) {
                    EETOPINApplication.showToast("请输入正确的身份证号！");
                    return;
                } else {
                    checkIdCard();
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        idCardInput = (EditText) findViewById(R.id.et_id);
        nextButton = (Button) findViewById(R.id.btn_next);
        // The activity itself handles clicks, dispatching on the view id in onClick.
        nextButton.setOnClickListener(this);
        idCardInput.requestFocus();
        idCardInput.setFocusable(true);
        idCardInput.setFocusableInTouchMode(true);
        // Keeps the keyboard shown while the ID field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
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
        // Hides the keyboard tied to the input's window when the screen is destroyed.
        imm.hideSoftInputFromWindow(idCardInput.getWindowToken(), 0);
    }
}
