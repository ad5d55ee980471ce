/*
 * Uses the same kind-based dispatch as ResetConfirmCallback, but on the activity itself. Kind 0
 * passes the confirmed dialog to PasswordResetActivity.onDialogConfirm and other kinds to
 * PhoneResetActivity's version. The held AppActivity must be the matching subclass.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import base.BaseDialog;

import com.cn.tc.client.eetopin.app.AppActivity;

public final class ResetConfirmListener implements BaseDialog.OnConfirmListener {
    public final int kind;
    public final AppActivity activity;

    public ResetConfirmListener(AppActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        switch (this.kind) {
            case 0:
                PasswordResetActivity.onDialogConfirm((PasswordResetActivity) this.activity, dialog);
                return;
            default:
                PhoneResetActivity.onDialogConfirm((PhoneResetActivity) this.activity, dialog);
                return;
        }
    }
}
