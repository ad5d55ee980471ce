/*
 * Wraps HomeActivity.runDeferredCheck in a Runnable so it can be posted or scheduled.
 */
package com.cn.tc.client.eetopin.ui.activity;

public final class HomeRunnable implements Runnable {
    @Override
    public final void run() {
        HomeActivity.runDeferredCheck();
    }
}
