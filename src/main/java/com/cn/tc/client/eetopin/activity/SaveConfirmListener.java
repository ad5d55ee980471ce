package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;

import com.cn.tc.client.eetopin.utils.PermissionUtils;

/**
 * "确定" of the storage explanation dialog: asks for the storage permission again.
 */
class SaveConfirmListener implements DialogInterface.OnClickListener {
	private final IncomeListActivity activity;

	SaveConfirmListener(IncomeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 100);
	}
}
