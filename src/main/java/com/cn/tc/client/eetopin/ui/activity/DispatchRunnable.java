/*
 * Stores a target and a mode, and on run() applies one of four actions to the target, picked by
 * mode.
 */
package com.cn.tc.client.eetopin.ui.activity;

// Runs one of several deferred tasks, chosen by mode.
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Modes 0, 1 and 2 are matched exactly, and every other value runs the update progress
        // loop. Mode 1 calls makeResultRequest on the object held in the callback's this$0 field,
        // not on the callback itself.
        switch (this.mode) {
            case 0:
                SplashActivity$5.invokeGoNext((SplashActivity$5) this.target);
                return;
            case 1:
                ((EggplantPaymentCodeActivity.ResultCallback) this.target).this$0.makeResultRequest();
                return;
            case 2:
                ScanCodeActivity.resumeScanning((ScanCodeActivity) this.target);
                return;
            default:
                UpdateDialogActivity.invokeQueryProgressLoop((UpdateDialogActivity) this.target);
                return;
        }
    }
}
