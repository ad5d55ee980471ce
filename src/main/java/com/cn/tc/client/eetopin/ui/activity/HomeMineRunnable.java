/*
 * Runs one of two static, argument-free actions picked by mode: the home screen's deferred init or
 * the mine fragment's login redirect.
 */
package com.cn.tc.client.eetopin.ui.activity;

import com.cn.tc.client.eetopin.ui.fragment.home.V2MineFragment;

public final class HomeMineRunnable implements Runnable {
    public final int mode;

    public HomeMineRunnable(int i) {
        this.mode = i;
    }

    @Override
    public final void run() {
        // Only 0 selects the home action; any other mode redirects to login.
        switch (this.mode) {
            case 0:
                HomeActivity.runDeferredInit();
                return;
            default:
                V2MineFragment.redirectToLogin();
                return;
        }
    }
}
