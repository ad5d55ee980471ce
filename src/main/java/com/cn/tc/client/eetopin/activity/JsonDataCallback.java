package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of PurchaseIntegralActivity's point purchase: the body goes to onPurchaseResponse; a
 * failed request shows the network error.
 */
class JsonDataCallback implements ResponseCallback {
	private final PurchaseIntegralActivity activity;

	JsonDataCallback(PurchaseIntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponseSuccess(String result) {
		activity.onPurchaseResponse(result);
	}

	@Override
	public void onResponseFail(String error) {
		EETOPINApplication.showToast("网络错误！");
	}
}
