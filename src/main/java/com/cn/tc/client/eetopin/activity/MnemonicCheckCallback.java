package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of MnemonicCodeActivity's word check: the body goes to onCheckResult; a failed request
 * clears the input and shows the network error.
 */
class MnemonicCheckCallback implements ResponseCallback {
	private final MnemonicCodeActivity activity;

	MnemonicCheckCallback(MnemonicCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponseSuccess(String result) {
		activity.onCheckResult(result);
	}

	@Override
	public void onResponseFail(String error) {
		activity.passwordView.clearText();
		EETOPINApplication.showToast(activity.getString(R.string.net_error));
	}
}
