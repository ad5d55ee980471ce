/*
 * ImageLoader calls onLoadingStarted directly inside displayImage, then onLoadingFailed or
 * onLoadingComplete later from Glide's request listener.
 */
package com.cn.tc.client.eetopin.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程的监听：开始、失败、完成、取消
 */
public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
