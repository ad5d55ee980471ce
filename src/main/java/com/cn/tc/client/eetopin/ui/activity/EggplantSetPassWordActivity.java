/*
 * Collects a six-character password for the stored card and sends it to the server. initData reads
 * the card number from encrypted preferences, and initView binds the submit button to onClick.
 * onClick validates the entry before setPwdRequest posts the card number and password through
 * TcCardCheckPwdApi. On success it broadcasts event 1002, opens EggplantPaymentCodeActivity and
 * closes this screen.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.TcCardCheckPwdApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.widget.PasswordView;
import com.hjq.http.listener.HttpCallbackProxy;

import event.EventMessage;
import app.misc.AppHelper;
import app.request.PostRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import storage.EncryptedPreferences;

public final class EggplantSetPassWordActivity extends AppActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EggplantSetPassWordActivity.class);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String mGlobalUserId;
    private String mCardNo;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_eggplant_setpwd;
    }

    @Override
    public void initView() {
        View confirmButton = findViewById(ResourceIds.btn_submit);
        // pvPassword is only set here, so onClick and setPwdRequest rely on initView having run
        // first.
        pvPassword = (PasswordView) findViewById(ResourceIds.pv_password);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        EncryptedPreferences prefs = SecurePrefs.getInstance(this, "secure_user_prefs").prefs;
        mGlobalUserId = prefs.getString("global_user_id", "");
        // A missing key yields an empty string rather than null, so the request is still sent with
        // an empty card number.
        mCardNo = prefs.getString("TCCARD_NO", "");
    }

    @Override
    public void onClick(View v) {
        // ResourceIds fields are not constants, so the id is compared with if rather than a case.
        if (v.getId() == ResourceIds.btn_submit) {
                String password = pvPassword.getPassword();
                if (TextUtils.isEmpty(password)){
                    toast("请输入密码");
                    return;
                }
                // Only the length is checked here, so whether the characters are digits depends on
                // PasswordView.
                if (password.length()!=6){
                    toast("密码必须为6位数字！");
                    return;
                }
                setPwdRequest();
        }
    }

    private PasswordView pvPassword;

    private void setPwdRequest() {
        // The password is read again from the view, which still holds the text that onClick
        // validated.
        String password = pvPassword.getPassword();
        PostRequest postRequest = new PostRequest(this);

        TcCardCheckPwdApi commitOrderApi = new TcCardCheckPwdApi();
        commitOrderApi.setCardNo(mCardNo);
        commitOrderApi.setPwd(password);
        postRequest.setHandler(commitOrderApi);
        // Only success is overridden, so failures are left to HttpCallbackProxy's own handling for
        // this activity.
        postRequest.addListener(new HttpCallbackProxy<HttpData<TcCardCheckPwdApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<TcCardCheckPwdApi.Bean> result) {
                AppHelper.postBusEvent(new EventMessage<>(1002));
                EggplantPaymentCodeActivity.start(EggplantSetPassWordActivity.this);
                // Finishing removes this screen from the back stack, so Back from the payment code
                // screen does not return here.
                EggplantSetPassWordActivity.this.finish();
            }
        });
    }

}
