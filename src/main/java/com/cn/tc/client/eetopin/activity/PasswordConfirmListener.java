package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * "确定" of PurchaseIntegralActivity's pay-password dialog: with a password typed, fetches the
 * server time and then buys the points.
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {
	private final PurchaseIntegralActivity activity;
	private final String amount;

	PasswordConfirmListener(PurchaseIntegralActivity activity, String amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = activity.passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			EETOPINApplication.showToast("请输入支付密码");
			return;
		}
		dialog.dismiss();
		activity.fetchServerTime(password, amount);
	}
}
