/*
 * Receives progress as current out of total; current divided by total is the loaded fraction.
 */
package com.cn.tc.client.eetopin.universalimageloader.core.assist;

import android.view.View;

/**
 * 图片下载进度的监听
 */
public interface ImageLoadingProgressListener {

	void onProgressUpdate(String imageUri, View view, int current, int total);
}
