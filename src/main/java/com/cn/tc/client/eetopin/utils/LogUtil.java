/*
 * Writes debug log lines under one shared Logcat tag, putting the caller's tag in front of each
 * message.
 */
package com.cn.tc.client.eetopin.utils;

import android.util.Log;

public final class LogUtil {


    public static final int LEVEL;

    static {
        LEVEL = 0;
        System.getProperty("line.separator");
    }

    public static void log(String tag, String msg) {

            Log.d("EETOPIN", tag + " - " + msg);

    }


}
