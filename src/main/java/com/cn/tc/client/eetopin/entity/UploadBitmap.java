/*
 * Plain holder pairing a Bitmap with two boolean flags, showProgress and isAdd; a new instance has
 * a null bitmap and both flags false.
 */
package com.cn.tc.client.eetopin.entity;

import android.graphics.Bitmap;

/**
 * 上传的图片（进度条的实体类）
 *
 */
public class UploadBitmap {

	private Bitmap bitmap;
	
	private boolean showProgress;
	
	private boolean isAdd;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
}
