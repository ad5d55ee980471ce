package com.cn.tc.client.eetopin.ui.activity.account;

import com.hjq.http.listener.OnHttpListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.http.api.ResetPwdApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.hjq.http.listener.HttpCallbackProxy;

import base.BaseDialog;
import listener.OnPrivacyAgreeListener;

/**
 * 重置密码的结果：成功时弹出提示框，确认后交给 PasswordResetActivity.onDialogConfirm；失败由上层提示。
 */
class PasswordResetActivity$ResetCallback extends HttpCallbackProxy<HttpData<ResetPwdApi.Bean>> {
    final PasswordResetActivity activity;

    public PasswordResetActivity$ResetCallback(PasswordResetActivity activity, OnHttpListener callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onHttpSuccess(HttpData<ResetPwdApi.Bean> data) {
        ResetConfirmCallback confirm = new ResetConfirmCallback(this, 0);
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(R.string.common_hint);
        builder.messageView.setText(R.string.password_reset_success);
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

    public static void onDialogConfirm(PasswordResetActivity$ResetCallback callback, BaseDialog dialog) {
        PasswordResetActivity.onDialogConfirm(callback.activity, dialog);
    }
}
