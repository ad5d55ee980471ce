/*
 * Handles the token-refresh response for the splash screen: every outcome ends in the activity's
 * goNext, and a returned profile is saved first, which delays that call by one second.
 */
package com.cn.tc.client.eetopin.ui.activity;

import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.hjq.http.listener.HttpCallbackProxy;

import com.hjq.http.listener.OnHttpListener;
import app.model.UserProfile;
import com.hjq.http.config.IRequestApi;

class RefreshTokenCallback extends HttpCallbackProxy<HttpData<UserProfile>> {
	final SplashActivity activity;

	public RefreshTokenCallback(SplashActivity activity, OnHttpListener callback) {
		super(callback);
		this.activity = activity;
	}

	private void goNextDelayed() {
		activity.goNext();
	}

	@Override
	public void onHttpStart(IRequestApi state) {}

	@Override
	public void onHttpSuccess(HttpData<UserProfile> result) {
		UserProfile profile = result.getData();
		if (profile == null) {
			activity.goNext();
		} else {
			SecurePrefs prefs = SecurePrefs.getInstance(activity.getContext(), "secure_user_prefs");
			prefs.saveUser(profile);
			activity.postDelayed(() -> RefreshTokenCallback.this.goNextDelayed(), 1000L);
		}
	}

	@Override
	public void onHttpFail(Throwable throwable) {
		// The failure is forwarded through super before navigation continues.
		super.onHttpFail(throwable);
		activity.goNext();
	}
}
