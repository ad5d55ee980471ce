/*
 * Handles the account-cancellation response for UserLogoutActivity. On success it logs out, opens
 * the login page and posts LogoutRedirectTask, which later reaches redirectToLogin. On failure it
 * runs the parent's default handling and then dismisses the loading dialog.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import com.hjq.http.listener.OnHttpListener;

import com.cn.tc.client.eetopin.http.api.AccountOffApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.hjq.http.listener.HttpCallbackProxy;

import analytics.AnalyticsHelper;

class UserLogoutActivity$LogoutCallback extends HttpCallbackProxy<HttpData<AccountOffApi.Bean>> {
    final UserLogoutActivity activity;

    public UserLogoutActivity$LogoutCallback(UserLogoutActivity activity, OnHttpListener callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onHttpSuccess(HttpData<AccountOffApi.Bean> result) {
        this.activity.toast("注销成功");
        //登出
        AppUtils.logout(this.activity.getActivity());
        LoginActivity.start(this.activity.getActivity());
        // LoginActivity is started before this delayed task runs, so the later
        // finishAllExcept(LoginActivity.class) call keeps it while closing the other activities.
        this.activity.postDelayed(new LogoutRedirectTask(), 200);

    }

    @Override
    public void onHttpFail(Throwable throwable) {
        // The parent's failure handling runs first, and only then is the loading dialog that
        // doLogout showed hidden.
        super.onHttpFail(throwable);
        this.activity.hideLoadingDialog();
    }

    public static void redirectToLogin() {
        navigateToLogin();
    }

    private static void navigateToLogin() {
        AnalyticsHelper.getInstance().finishAllExcept(LoginActivity.class);
    }
}
