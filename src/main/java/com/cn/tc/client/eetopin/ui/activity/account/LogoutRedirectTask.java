/*
 * Stateless Runnable that calls UserLogoutActivity$LogoutCallback.redirectToLogin when the posted
 * delay ends.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

public final class LogoutRedirectTask implements Runnable {

    @Override
    public final void run() {
        UserLogoutActivity$LogoutCallback.redirectToLogin();
    }
}
