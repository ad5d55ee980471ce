/*
 * Every method is empty, so a subclass can override only the callbacks it needs, for example just
 * onLoadingComplete. Calling super from an override does nothing.
 */
package com.cn.tc.client.eetopin.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 空实现的 {@link ImageLoadingListener}，子类只覆盖需要的方法
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
