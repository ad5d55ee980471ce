package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;

/**
 * "取消" of PurchaseIntegralActivity's pay-password dialog: closes it without buying.
 */
class PasswordCancelListener implements DialogInterface.OnClickListener {
	private final PurchaseIntegralActivity activity;

	PasswordCancelListener(PurchaseIntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
