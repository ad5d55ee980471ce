package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.utils.PermissionUtils;

/**
 * Storage check before the commission card is saved: granted saves the picture, denied explains
 * why it is needed, and a permanent denial asks again.
 */
class PermissionCheckHandler implements PermissionUtils.OnPermissionListener {
	private final IncomeListActivity activity;

	PermissionCheckHandler(IncomeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionGranted() {
		activity.saveImage();
	}

	@Override
	public void onPermissionDenied(String... permission) {
		activity.showPermissionDialog();
	}

	@Override
	public void alwaysDenied(String... permission) {
		PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 100);
	}
}
