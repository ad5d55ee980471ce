/*
 * A single instance converts dp and sp to pixels with the metrics saved by init. Calling a
 * conversion before init throws, because metrics is still null.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp 换算；应用启动时 init 一次后使用。
 */
public final class DisplayUtil {

    private static final DisplayUtil INSTANCE = new DisplayUtil();

    private DisplayMetrics metrics;

    private DisplayUtil() {
    }

    public static DisplayUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int dip2px(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (sp * metrics.scaledDensity + 0.5f);
    }
}
