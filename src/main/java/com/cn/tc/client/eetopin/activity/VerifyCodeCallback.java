package com.cn.tc.client.eetopin.activity;

import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of MobileIdentifyCodeActivity's code request: the body goes to handleCheckResponse; a
 * failed request shows the network error.
 */
class VerifyCodeCallback implements ResponseCallback {
	private final MobileIdentifyCodeActivity activity;

	VerifyCodeCallback(MobileIdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponseSuccess(String result) {
		activity.handleCheckResponse(result);
	}

	@Override
	public void onResponseFail(String error) {
		Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	}
}
