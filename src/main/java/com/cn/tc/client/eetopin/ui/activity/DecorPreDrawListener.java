/*
 * Runs a task once, right after a view's first pre-draw pass: the listener unregisters itself,
 * then posts the runnable to the view's queue.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 首次绘制前移除自身并投递任务
 */
public final class DecorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	public final View view;
	public final Runnable runnable;

	public DecorPreDrawListener(View decorView, Runnable runnable) {
		this.view = decorView;
		this.runnable = runnable;
	}

	@Override
	public final boolean onPreDraw() {
		final View decorView = view;
		decorView.getViewTreeObserver().removeOnPreDrawListener(this);
		decorView.post(runnable);
		// True lets the pending frame draw unchanged.
		return true;
	}
}
