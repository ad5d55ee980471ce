package com.veldavan.face.camera.utils;

import android.content.Context;

import display.DensityUtil;

/**
 * Status bar sizes for the camera pages.
 */
public final class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }
}
