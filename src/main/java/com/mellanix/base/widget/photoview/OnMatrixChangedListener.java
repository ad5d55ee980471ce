package com.mellanix.base.widget.photoview;

import android.graphics.RectF;

/**
 * Receives the new displayed rect each time the image matrix changes.
 */
public interface OnMatrixChangedListener {

	/**
	 * 在改变的时候回调此方法，详见 {@link RectF}
	 *
	 * @param rect - 相对于图像视图现在的矩形坐标
	 */
	void onMatrixChanged(RectF rect);
}
