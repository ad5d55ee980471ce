/*
 * Static debug and error logging for older screens, passing each tag and message unchanged to
 * LogUtils.
 */
package com.cn.tc.client.eetopin.utils;

import com.mellanix.base.utils.LogUtils;

/**
 * 旧版页面的日志入口，转给 {@link LogUtils}（按 Configuration.LOG_DEBUG 输出到 logcat 或文件）。
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
