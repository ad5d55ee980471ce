/*
 * Converts dp sizes to pixels using the current display density.
 */
package com.mellanix.base.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算。
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** dp 转 px（四舍五入） */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
