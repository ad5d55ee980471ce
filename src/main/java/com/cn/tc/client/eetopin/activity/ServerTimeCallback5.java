/*
 * Checks the server-time reply in three steps: the body decodes, the status code is 0, and the
 * business object has a non-empty "time". Only then does it pass the time, with the password and
 * amount captured at construction, to purchaseIntegral. Each failed step shows a toast and ends
 * the flow, so a bad reply never reaches the purchase.
 */
package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Answer of PurchaseIntegralActivity's server-time request: the time salts the pay password of
 * the point purchase that follows. No time, no purchase.
 */
class ServerTimeCallback5 implements ResponseCallback {
	private final PurchaseIntegralActivity activity;
	private final String password;
	private final String amount;

	ServerTimeCallback5(PurchaseIntegralActivity activity, String password, String amount) {
		this.activity = activity;
		this.password = password;
		this.amount = amount;
	}

	@Override
	public void onResponseSuccess(String result) {
		// A null result means the body could not be turned into JSON.
		JSONObject json = DecryptionUtils.transtoObject(result);
		if (json == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(json);
		JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(json);
		if (status.getStatus_code() != 0) {
			EETOPINApplication.showToast(status.getError_msg());
			return;
		}
		// A missing business object is treated like a missing time, so both end in the
		// network-error toast below.
		String time = bizobj == null ? "" : bizobj.optString("time");
		if (time.length() == 0) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		activity.purchaseIntegral(time, password, amount);
	}

	@Override
	public void onResponseFail(String error) {
		EETOPINApplication.showToast("网络错误！");
	}
}
