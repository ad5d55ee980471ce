/*
 * Lets the user edit a personal signature of at most 30 characters and submit it to the server.
 * The stored user id and signature are read from the "sharedpref" preferences, and the signature
 * prefills the editor. The title bar's right text acts as the submit button: onRightClick posts to
 * User/UpdatePersonSign. handleSubmitResult parses the reply, saves the server's copy of the
 * signature and closes the screen on success.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.MyEditText;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class SignatureActivity extends TitleBarActivity {

    private MyEditText signEdit;
    private SharedPrefs prefs;
    private String userId;
    private String signText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        initView();
        initData();
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // "-1" is the user id sent when none has been stored.
        userId = prefs.getString("userId","-1");
        signText = prefs.getString("person_sign", "");
        if(!TextUtils.isEmpty(signText)) {
            signEdit.setText(signText);
            // Moves the cursor to the end of the prefilled text so typing continues from there.
            signEdit.setSelection(signText.length());
        }
    }

    private void initView() {
        signEdit = (MyEditText) findViewById(R.id.person_sign_editcontent);
    }

    @Override
    protected void setupButtons(ImageView leftOpt, ImageView rightOpt) {
    }

    @Override
    protected void setupExtraViews(ImageView leftOpt, ImageView rightOpt,
                                   TextView rightText) {
        // Shows the right-hand title text labelled as submit; onRightClick does the actual
        // submission.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提交");
        rightText.setBackgroundResource(R.drawable.corners_bg_grey_transparent);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        //提交
        signText = signEdit.getText().toString();
        // Length counts Java chars: 30 passes, while 31 shows the limit toast and sends nothing.
        if(signText.length() > 30) {
            Toast.makeText(this, R.string.personsign_max_num, Toast.LENGTH_SHORT).show();
        } else {
            HttpClient.sendRequest(this, Configuration.HTTP_HOST + "User/UpdatePersonSign", RequestParams.updatePersonSignParams(userId, signText),
                    new ResponseCallback() {
                        @Override
                        public void onResponseFail(String message) {
                        }
                        @Override
                        public void onResponseSuccess(String data) {
                            handleSubmitResult(data);
                        }
                    });
        }
    }

    protected void handleSubmitResult(String result) {
        // A null result means the reply could not be decrypted or parsed, and this is reported as
        // a failed update.
        JSONObject resultObject = DecryptionUtils.transtoObject(result);
        if (resultObject == null) {
            EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
            return;
        }
        JSONStatus returnStatus = JsonUtils.getStatus(resultObject);
        // Status code 0 means success. The stored signature is then taken from the reply's
        // business object rather than from the edit box, and if that object is missing the old
        // stored value stays.
        if (returnStatus.getStatus_code() == 0) {
            JSONObject status_json = JsonUtils
                    .getBIZOBJ_JSONObject(resultObject);
            if (status_json != null) {
                prefs.putString("person_sign", status_json.optString("person_sign"));
            }
            EETOPINApplication.showToastRes(R.string.person_info_modify_success);
            finish();
        } else {
            EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
        }
    }

    @Override
    protected String getTitleText() {
        return "个性签名";
    }
}
