/*
 * Lets the user submit a new email address for binding. submitEmail checks the field against
 * emailPattern. It posts the address with the enterprise id, user id, account and bound phone
 * number that initData loaded from shared preferences. On code 0, handleSendResult shows a tip,
 * hides the keyboard and posts message 1 to handler, which closes the screen. Otherwise it shows a
 * toast and the screen stays open.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改邮箱页面，用户在此页面可以对邮箱进行修改操作
 *
 */
public class ModifyMailActivity extends BaseActivity implements View.OnClickListener {

    private EditText mailEdit;//邮箱
    private Button submitButton;//提交按钮
    private ImageView backButton;//返回按钮
    private SharedPrefs prefs;//sharedprefs
    private String entId;//企业Id
    private String userId;//用户Id
    private String userAccount;// 用户账号 ， email登录使用
    private String bindNumber;// 绑定手机号 ， email登录需要先绑定手机号码，然后绑定email，完成后使用email登录

    private String logTag = "ModifyMailActivity----devuser-->";
    /**
     * Used with String.matches, so the whole input must match. For example "a.b@x-y.com" passes,
     * while "a@b" fails because a dot followed by word characters is required after the domain.
     */
    private String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    /**
     * Handles only what == 1, by finishing the activity; the close is queued on the looper the
     * activity was created on rather than run inline in the response callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_mail_activity_layout);
        initViews();
        initData();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        mailEdit = (EditText) findViewById(R.id.modify_mail_edittext_newMail);
        submitButton = (Button) findViewById(R.id.modify_mail_btn_submit);
        backButton = (ImageView) findViewById(R.id.modify_mail_title_btn_back);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);

        // Missing keys come back as empty strings, which are then sent as they are in the bind
        // request.
        entId = prefs.getString("ent_id", "");
        userId = prefs.getString("userId", "");
        userAccount = prefs.getString("user_account", "");
        bindNumber = prefs.getString("bind_number", "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.modify_mail_title_btn_back:
                finish();
                break;

            case R.id.modify_mail_btn_submit:
                submitEmail();
                break;

            default:
                break;
        }
    }

    /**
     * 处理发送邮箱验证结果
     *
     * @param resultStr
     */
    protected void handleSendResult(String resultStr) {
        // A null reply shows the send-error toast; any other string is parsed and judged by its
        // status code.
        if (resultStr != null) {
            JSONObject json = JsonUtils.parse(resultStr);
            ApiResult result = ResponseParser.parseStatus(json);
            JSONObject resultData = ResponseParser.getData(json);
            if (result.getCode() == 0) {
                Toast.makeText(this, getString(R.string.send_email_tip), Toast.LENGTH_SHORT).show();
                CommonUtil.hideSoftInput(this);
                // The handler message is sent after the toast and the keyboard hide, so the screen
                // closes after both.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.send_email_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交邮箱绑定信息
     */
    private void submitEmail() {
        String email = mailEdit.getText() == null ? "" : mailEdit.getText().toString();
        // Empty input is rejected before the pattern is tried, so the empty-field message appears
        // instead of the format message.
        if (email.length() == 0) {
            Toast.makeText(this, getString(R.string.mail_not_null), Toast.LENGTH_SHORT).show();
        } else if (email != null && !email.matches(emailPattern)) {
            Toast.makeText(this, getString(R.string.mail_style_error), Toast.LENGTH_SHORT).show();
        } else {
            // Reached only with a matching address; the request carries the stored ids and the
            // bound phone number along with the new email.
            HashMap<String, String> params = ApiParams.bindEmailParams(entId, userId, userAccount, bindNumber, email);
            String url = ApiConfig.BASE_URL + "user/sendBindEmail";
            // Nothing is done in the fail callback, so a failed post leaves the screen unchanged
            // and shows no message.
            HttpClient.postRequest(url, params, new ResponseCallback() {

                @Override
                public void onResponseSuccess(String resultStr) {
                    handleSendResult(resultStr);
                }

                @Override
                public void onResponseFail(String alertInfo) {

                }
            });
        }
    }
}
