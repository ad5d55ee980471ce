/*
 * Gives the error log file's location and clears it through LogUtils.
 */
package com.cn.tc.client.eetopin.utils;

import com.mellanix.base.utils.LogUtils;

import java.io.File;

/**
 * 错误日志文件（LogUtils 写在 SD 卡根目录的 EETOPIN.txt），上传后清除。
 */
public final class ErrorLogUtil {

    private ErrorLogUtil() {
    }

    /** SD 卡不可用时为 null */
    public static File getLogFile() {
        File root = LogUtils.getSDRootFile();
        // Only builds the path; the file may not exist yet.
        return root == null ? null : new File(root, "EETOPIN.txt");
    }

    public static void clearLog() {
        LogUtils.clean();
    }
}
