/*
 * Lets outside code handle a fling, given both motion events and velocities.
 */
package com.mellanix.base.widget.photoview;

import android.view.MotionEvent;

/**
 * 图片滑动（fling）事件，外部监听这个事件
 */
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
