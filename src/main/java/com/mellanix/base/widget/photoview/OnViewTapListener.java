/*
 * Callback for a single tap on the view, with its coordinates.
 */
package com.mellanix.base.widget.photoview;

import android.view.View;

public interface OnViewTapListener {

	/**
	 * 单点时回调此方法
	 */
	void onViewTap(View view, float x, float y);

}
