package com.cn.tc.client.eetopin.ui.activity.account;

import com.hjq.http.listener.OnHttpListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.http.api.ModifyMobileApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.hjq.http.listener.HttpCallbackProxy;

import base.BaseDialog;
import listener.OnPrivacyAgreeListener;

/**
 * 更换手机的结果：成功时存下新号码并弹出提示框，确认后交给 PhoneResetActivity.onDialogConfirm。
 */
class PhoneResetActivity$ResetCallback extends HttpCallbackProxy<HttpData<ModifyMobileApi.Bean>> {
    final PhoneResetActivity activity;

    public PhoneResetActivity$ResetCallback(PhoneResetActivity activity, OnHttpListener callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onHttpSuccess(HttpData<ModifyMobileApi.Bean> data) {
        SecurePrefs.getInstance(activity, "secure_user_prefs").putString("MOBILE", activity.mPhone);
        ResetConfirmCallback confirm = new ResetConfirmCallback(this, 1);
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(R.string.common_hint);
        builder.messageView.setText(R.string.phone_reset_commit_succeed);
        builder.hideCancel();
        builder.cancelable = false;
        builder.listener = new OnPrivacyAgreeListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                confirm.onConfirm(dialog);
            }
        };
        builder.show();
    }

    public static void onDialogConfirm(PhoneResetActivity$ResetCallback callback, BaseDialog dialog) {
        PhoneResetActivity.onDialogConfirm(callback.activity, dialog);
    }
}
