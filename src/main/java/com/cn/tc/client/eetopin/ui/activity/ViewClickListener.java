/*
 * Dispatches a click by kind: 0 forwards to EggplantPaymentCodeActivity's barcode refresh, and
 * every other value forwards to EggplantResetPwdActivity's hide-input handler. The held activity
 * must be of the matching subclass, or the cast throws.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;

import com.cn.tc.client.eetopin.app.AppActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final AppActivity activity;

    public ViewClickListener(AppActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                EggplantPaymentCodeActivity.refreshBarcodeClick((EggplantPaymentCodeActivity) activity, view);
                return;
            default:
                EggplantResetPwdActivity.hideInputOnClick((EggplantResetPwdActivity) activity, view);
                return;
        }
    }
}
