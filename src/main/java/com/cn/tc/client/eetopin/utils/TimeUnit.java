/*
 * Millisecond values for common time units, each built from smaller ones (e.g. DAY = 24 × 60 × 60
 * × 1000 = 86,400,000), plus the current time as a string.
 */
package com.cn.tc.client.eetopin.utils;

/**
 * 时间单位
 *
 */
public class TimeUnit {
    /**
    * 毫秒
    */
    public static final long MILLISECOND = 1;

    /**
     * 秒
     */
    public static final long SECOND = 1000L;

    /**
     * 分钟
     */
    public static final long MINUTE = 60 * 1000L;

    /**
     * 小时
     */
    public static final long HOUR = 60 * 60 * 1000L;

    /**
     * 天
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 周
     */
    public static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
        
    /**
     * 获取当前时间
     */
    public static String getCurTime() {
        // Wall-clock milliseconds since the epoch as decimal digits; the value follows device
        // clock changes.
        return Long.toString(System.currentTimeMillis());
    }
}
