package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.utils.PermissionUtils;

/**
 * Answer of the storage request for saving the commission card: granted saves the picture, denied
 * explains why it is needed, and a permanent denial leads to the app's settings.
 */
class PermissionResultHandler implements PermissionUtils.OnPermissionListener {
	private final IncomeListActivity activity;

	PermissionResultHandler(IncomeListActivity activity) {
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
		PermissionUtils.goToAppSetting(activity, "存储");
	}
}
