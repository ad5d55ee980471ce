/*
 * Holds a callback and a mode, and on run() hands the callback to one static handler picked by
 * mode.
 */
package com.cn.tc.client.eetopin.ui.activity;

import callback.HttpCallback;

// Runs one of several deferred tasks, chosen by mode.
public final class ActivityTaskRunnable implements Runnable {
    public final int mode;
    public final HttpCallback target;

    public ActivityTaskRunnable(HttpCallback httpCallback, int i) {
        this.mode = i;
        this.target = httpCallback;
    }

    @Override
    public final void run() {
        // Mode 0 reaches the feedback handler and 1 the scan handler. Any other value, such as 2
        // or -1, goes to the update dialog. The target must have the type the chosen branch casts
        // to, or the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                FeedBackActivity$2.handleSubmitResult((FeedBackActivity$2) this.target);
                return;
            case 1:
                ScanCodeActivity.handleScanResponse((ScanCodeActivity) this.target);
                return;
            default:
                UpdateDialogActivity.invokeShowInstallProgress((UpdateDialogActivity) this.target);
                return;
        }
    }
}
