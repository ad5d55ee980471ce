/*
 * Picks one of two checked-change behaviours from kind: 0 forwards to ActivateTccardActivity's
 * handler, and any other value casts target to Button.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                ActivateTccardActivity.handleCheckChanged((ActivateTccardActivity) target, buttonView, isChecked);
                return;
            // Enabled mirrors the checked state, so checking the box enables the button and
            // unchecking disables it.
            default:
                ((Button) target).setEnabled(isChecked);
                return;
        }
    }
}
