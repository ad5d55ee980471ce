package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of MobileIdentifyCodeActivity's code check: the body goes to onCodeVerified; a failed
 * request passes null, which shows the code-error message.
 */
class CheckCodeCallback implements ResponseCallback {
	private final MobileIdentifyCodeActivity activity;

	CheckCodeCallback(MobileIdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponseSuccess(String result) {
		activity.onCodeVerified(result);
	}

	@Override
	public void onResponseFail(String error) {
		activity.onCodeVerified(null);
	}
}
