/*
 * Shows the bound doctor account name from default prefs. A confirmed tap on the unbind row posts
 * an unbind request for that account and user. On status 0 it clears the user's saved SCM account
 * and office entries and returns RESULT_OK to the caller.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * 说明：    账号管理
 */
public class BindManagerActivity extends TitleBarActivity {

    private SharedPrefs sharedPref;
    private String userId;
    /**
     * Both account values come from default prefs and fall back to "" when absent, so the request
     * may carry empty ids.
     */
    private String doctorAccountId;
    private String doctorAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmanager);
        initView();
    }

    /**
     * Left empty, so the left and right buttons keep whatever TitleBarActivity sets.
     */
    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    private void initView() {
        sharedPref = SharedPrefs.openDefault(this);
        userId = sharedPref.getString("userId", "");
        doctorAccountId = sharedPref.getString("DOCTOR_ACCOUNTID", "");
        doctorAccount = sharedPref.getString("DOCTOR_ACCOUNT", "");
        LinearLayout llUnBind = (LinearLayout) findViewById(R.id.ll_unbind);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(doctorAccount);
        llUnBind.setOnClickListener(this);
    }

    /**
     * Posted to HTTP_SCMHOST rather than HTTP_HOST. A transport failure shows a network error
     * toast.
     */
    protected void requestUnbind() {
        HttpClient.post(Configuration.HTTP_SCMHOST + "Account/UnBind", RequestParams.unbindParams(doctorAccountId, userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                handleUnbindResponse(json);
            }

            @Override
            public void onResponseFail(String json) {
                EETOPINApplication.showToast2("网络错误！");
            }
        });
    }

    private void handleUnbindResponse(String json) {
        JSONObject jsobj = DecryptionUtils.transtoObject(json);
        if (jsobj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsobj);
        if (status.getStatus_code() == 0) {
            try {
                // Both keys end with userId and are saved as null. Exceptions are printed and
                // ignored, so the result is still set and the screen still closes.
                SPUtils.saveSCMAccount(this, "SCM_ACCOUNT" + userId, null);
                SPUtils.saveSCMOffice(this, "SCM_OFFICE" + userId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // RESULT_OK tells the caller the binding was removed.
            setResult(RESULT_OK);
            finish();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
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
        return "账号管理";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_unbind:
                new CustomDialog.AlertDialogBuilder(BindManagerActivity.this)
                        .setMessage("确定需要解除账号绑定吗？")
                        .setColoredPositiveButton("确定", R.color.color_1998FF, (dialog, which) -> {
                            // The dialog is dismissed right after the request is sent, because the
                            // response arrives later through the callback.
                            requestUnbind();
                            dialog.dismiss();
                        })
                        .setColoredNegativeButton("取消", R.color.color_666666, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create().show();
                break;
            default:
                break;

        }
    }
}
