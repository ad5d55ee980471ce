/*
 * Package-private callbacks for drag distance, fling velocity, and scale with its focus point.
 */
package com.mellanix.base.widget.photoview;

/**
 * 没有公开的手势接口
 */
interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
