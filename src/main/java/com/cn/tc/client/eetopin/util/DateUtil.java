/*
 * Checks whether text matches a date pattern exactly, with strict parsing and an equal length.
 */
package com.cn.tc.client.eetopin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期文本校验。
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** text 是否严格符合 pattern（如 yyyy-MM-dd） */
    public static boolean isDateFormat(String text, String pattern) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects impossible values, such as a day 30 in February, instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            format.parse(text);
            // parse accepts a matching prefix and unpadded fields. The length check rejects
            // trailing text, and also a one-digit month written against MM.
            return text.length() == pattern.length();
        } catch (ParseException e) {
            return false;
        }
    }
}
