/*
 * Dialog confirm listener that forwards the clicked dialog to the reset callback it wraps. Kind 0
 * sends it to PasswordResetActivity$ResetCallback.onDialogConfirm and any other kind to
 * PhoneResetActivity$ResetCallback.onDialogConfirm, so one class serves both reset flows.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import base.BaseDialog;

import com.hjq.http.listener.HttpCallbackProxy;

public final class ResetConfirmCallback implements BaseDialog.OnConfirmListener {
    public final int kind;
    public final HttpCallbackProxy proxy;

    public ResetConfirmCallback(HttpCallbackProxy proxy, int kind) {
        this.kind = kind;
        this.proxy = proxy;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        switch (this.kind) {
            case 0:
                PasswordResetActivity$ResetCallback.onDialogConfirm((PasswordResetActivity$ResetCallback) this.proxy, dialog);
                return;
            default:
                PhoneResetActivity$ResetCallback.onDialogConfirm((PhoneResetActivity$ResetCallback) this.proxy, dialog);
                return;
        }
    }
}
