package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;

/**
 * "确定" of PurchaseIntegralActivity's message dialog: closes it, and the page too when
 * finishFlag is set.
 */
class MessageConfirmListener implements DialogInterface.OnClickListener {
	private final PurchaseIntegralActivity activity;
	private final Boolean finishFlag;

	MessageConfirmListener(PurchaseIntegralActivity activity, Boolean finishFlag) {
		this.activity = activity;
		this.finishFlag = finishFlag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (Boolean.TRUE.equals(finishFlag)) {
			activity.finish();
		}
	}
}
