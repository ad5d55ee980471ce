/*
 * Fades a view in by animating its drawing alpha from 0 to 1 over the given time. The decelerate
 * curve starts fast and ends slowly. A null view is ignored.
 */
package com.cn.tc.client.eetopin.universalimageloader.core.display;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

/**
 * 图片显示时的淡入动画
 */
public final class FadeInBitmapDisplayer {

	private FadeInBitmapDisplayer() {
	}

	/** 让 view 在 durationMillis 毫秒内由透明变为不透明 */
	public static void animate(View view, int durationMillis) {
		if (view != null) {
			AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			view.startAnimation(fadeImage);
		}
	}
}
