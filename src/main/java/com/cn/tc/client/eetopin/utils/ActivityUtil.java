/*
 * Passes the activity to StatusBarHelper.init and does nothing else.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;

import com.cn.tc.client.eetopin.custom.StatusBarHelper;

/**
 * 首页打开时的窗口设置：与其余页面一样设好状态栏。
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static void init(Activity activity) {
        StatusBarHelper.init(activity);
    }
}
