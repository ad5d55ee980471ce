/*
 * Turns a dialog button click into a call to UpdateDialogActivity's install-permission handler. It
 * passes the activity given at construction, the dialog and the clicked button index.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.content.DialogInterface;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final UpdateDialogActivity activity;

    public UpdateDialogClickListener(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateDialogActivity.invokeInstallPermissionClick(this.activity, dialogInterface, i);
    }
}
