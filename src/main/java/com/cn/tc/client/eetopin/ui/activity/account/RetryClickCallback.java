/*
 * Receives the result of CertManager.check for one clicked view. On grant it runs
 * LoginActivity.doClick with that view, and on deny it flashes the submit button error after one
 * second.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.view.View;

import com.cn.tc.client.eetopin.manager.CertManager;

public final class RetryClickCallback implements CertManager.PrivacyListener {
    public final LoginActivity activity;
    public final View view;

    public RetryClickCallback(LoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDenied() {
        // The error flash is shown even when the tapped view was not the submit button.
        activity.postDelayed(() -> activity.mCommitView.showError(1000L), 1000);
    }

    @Override
    public void onGranted() {
        activity.doClick(view);
    }
}
