package com.mellanix.base.widget.photoview;

import android.widget.ImageView;

/**
 * 点击图像视图时的回调。
 */
public interface OnPhotoTapListener {

	/**
	 * 点击了一下图像。
	 */
	void onPhotoTap(ImageView view, float x, float y);

}
