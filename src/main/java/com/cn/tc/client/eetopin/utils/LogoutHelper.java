/*
 * Static entry point that logs the user out by passing the context straight to AppUtils.logout.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

/**
 * 当前版本的退出登录（清除安全存储、下载目录并通知 IM 退出），见 AppUtils.logout。
 */
public final class LogoutHelper {

    private LogoutHelper() {
    }

    public static void logout(Context context) {
        AppUtils.logout(context);
    }
}
