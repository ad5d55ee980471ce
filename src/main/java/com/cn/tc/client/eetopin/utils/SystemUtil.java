/*
 * Static accessors for the device's brand, model and Android release string, read straight from
 * the Build constants.
 */
package com.cn.tc.client.eetopin.utils;

import android.os.Build;

/**
 * 设备品牌、型号与系统版本（错误日志中使用）。
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
