/*
 * Makes the status bar transparent with dark icons through ImmersionBar, and pushes a given title
 * bar down by the status bar height.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 透明状态栏（深色字），标题栏下移一个状态栏高度。
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setupStatusBar(Activity activity, View toolbar) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        if (toolbar != null) {
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    public static void applyToolbar(Activity activity, View toolbar) {
        setupStatusBar(activity, toolbar);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and reads it in pixels; a
        // missing resource gives id 0 and a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
