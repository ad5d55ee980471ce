/*
 * Formats a millisecond timestamp with the given pattern in the default time zone.
 */
package com.cn.tc.client.eetopin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA sets the month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
