/*
 * Handles the SMS-login response for LoginActivity. It matches the password-login handling with
 * two differences: a failure does not load a new captcha, and success opens HomeActivity without
 * choosing a fragment. Failures show a delayed error, open the reset dialog for code 4320, and
 * either show a migrate tip or fall through to default handling.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import com.hjq.http.listener.OnHttpListener;

import app.model.UserProfile;

import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.hjq.http.listener.HttpCallbackProxy;

import exception.HttpDataException;

class SmsLoginCallback extends HttpCallbackProxy<HttpData<UserProfile>> {
    final LoginActivity activity;

    public SmsLoginCallback(LoginActivity activity, OnHttpListener callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        // Only the button error is flashed here; the current captcha image is left as it is.
        activity.postDelayed(() -> activity.mCommitView.showError(1000L), 1000L);
        HttpData<?> httpData = null;
        if (throwable instanceof HttpDataException) {
            httpData = ((HttpDataException) throwable).getHttpData();
        }
        // Code 4320 opens the reset dialog without returning, so a migrate tip or the default
        // handling can still follow.
        if (httpData != null && httpData.getCode() == 4320) {
            activity.showResetDialog();
        }
        // When the tip is shown, the method returns early and super.onHttpFail is never called.
        if (httpData != null && httpData.needsMigrateTip() && activity.getMigrateTipView() != null) {
            activity.showMigrateTip(httpData.getMessage());
            return;
        }
        super.onHttpFail(throwable);
    }

    @Override
    public void onHttpSuccess(HttpData<UserProfile> data) {
        UserProfile user = data.getData();
        // Without a user, nothing is saved and the screen stays open.
        if (user == null) {
            return;
        }
        SecurePrefs.getInstance(activity.getContext(), "secure_user_prefs").putString("USER_ACCOUNT", activity.mPhoneView.getText().toString());
        SecurePrefs.getInstance(activity.getContext(), "secure_user_prefs").saveUser(user);
        activity.postTongji();

        // Waits one second before showing success, then another second before opening HomeActivity
        // and finishing this screen.
        activity.postDelayed(() -> {
            activity.mCommitView.showSucceed(true);
            activity.postDelayed(() -> {
                HomeActivity.start(activity.getContext());
                activity.finish();
            }, 1000L);
        }, 1000L);
    }
}
