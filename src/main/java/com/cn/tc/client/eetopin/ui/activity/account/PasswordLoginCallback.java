/*
 * Handles the password-login response for LoginActivity. On failure it flashes the button after a
 * delay, loads a new captcha and takes HttpData from an HttpDataException. Code 4320 opens the
 * reset-password dialog, a migrate tip replaces the default failure handling, and anything else
 * goes to super. On success it saves the account and user, posts a login record, shows success
 * after one second, and opens the home screen on HomeFragment one second after that.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import com.hjq.http.listener.OnHttpListener;

import app.model.UserProfile;

import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.cn.tc.client.eetopin.ui.fragment.home.HomeFragment;
import com.hjq.http.listener.HttpCallbackProxy;

import exception.HttpDataException;

class PasswordLoginCallback extends HttpCallbackProxy<HttpData<UserProfile>> {
    final LoginActivity activity;

    public PasswordLoginCallback(LoginActivity activity, OnHttpListener callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        activity.postDelayed(() -> activity.mCommitView.showError(1000L), 1000L);
        activity.getImgCode();
        HttpData<?> httpData = null;
        if (throwable instanceof HttpDataException) {
            httpData = ((HttpDataException) throwable).getHttpData();
        }
        // Code 4320 shows the dialog but does not return, so the migrate-tip check or the default
        // handling still runs afterwards.
        if (httpData != null && httpData.getCode() == 4320) {
            activity.showResetDialog();
        }
        // Returning here skips super.onHttpFail, so only the tip is shown for this failure.
        if (httpData != null && httpData.needsMigrateTip() && activity.getMigrateTipView() != null) {
            activity.showMigrateTip(httpData.getMessage());
            return;
        }
        super.onHttpFail(throwable);
    }

    @Override
    public void onHttpSuccess(HttpData<UserProfile> data) {
        UserProfile user = data.getData();
        // A response without a user saves nothing and never leaves the screen.
        if (user == null) {
            return;
        }
        SecurePrefs.getInstance(activity.getContext(), "secure_user_prefs").putString("USER_ACCOUNT", activity.mPhoneView.getText().toString());
        SecurePrefs.getInstance(activity.getContext(), "secure_user_prefs").saveUser(user);
        activity.postTongji();

        // The two nested delays add up to two seconds between the response and opening
        // HomeActivity.
        activity.postDelayed(() -> {
            activity.mCommitView.showSucceed(true);
            activity.postDelayed(() -> {
                HomeActivity.start(activity.getContext(), HomeFragment.class);
                activity.finish();
            }, 1000L);
        }, 1000L);
    }
}
