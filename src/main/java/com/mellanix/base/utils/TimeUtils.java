/*
 * Static helpers that convert between second-based timestamps, dates and display strings. The
 * parsers use SimpleDateFormat with the default time zone and locale and divide milliseconds by
 * 1000 to return seconds. The formatters multiply seconds by 1000 first. getFormatTime picks a
 * relative label by comparing calendar fields with the current clock. The String overloads of
 * getFormatTime and longToStr return an empty string instead of throwing when the text is not a
 * number.
 */
package com.mellanix.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间类
 */
public class TimeUtils {

    /**
     * FORMAT_TODAY and FORMAT_YESTERDAY contain Chinese words for today and yesterday.
     * SimpleDateFormat copies them unchanged because only ASCII letters are pattern letters.
     */
    public static final String FORMAT_YEAR_M_D_HMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YEAR = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YEAR_MONTH = "yyyy-MM-dd";
    public static final String FORMAT__MONTH = "MM-dd HH:mm";
    public static final String FORMAT_TODAY = "今天 HH:mm";
    public static final String FORMAT_YESTERDAY = "昨天 HH:mm";

    /**
     * 获取时间
     *
     * @param date 起始日期
     * @param diff 偏移天数
     * @return 偏移后的日期
     */
    public static Date getDiff(Date date, int diff) {
        // Calendar.add carries into the month and year, so a diff of 1 from the last day of a
        // month gives the first day of the next.
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);// 需要将date数据转移到Calendar对象中操作
        ca.add(Calendar.DATE, diff);// 把日期偏移diff天.整数往后推,负数往前移动

        date = ca.getTime(); // 这个时间就是日期偏移后的结果
        return date;
    }

    /**
     * 根据传入的时间戳数字获得格式的时间
     *
     * @param formats 秒级时间戳字符串
     * @return 格式化后的时间
     */
    public static String getFormatTime(String formats) {
        try {
            // The string is read as seconds. Non-numeric or out-of-range text is printed and
            // turned into an empty string.
            return getFormatTime(Long.parseLong(formats));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将日期格式化为yyyy-MM-dd
     */
    public static String getTimeFromDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YEAR_MONTH);
        return sdf.format(date);
    }

    /**
     * 根据time获取2017-10-14时间的1507910400
     *
     * @param time yyyy-MM-dd格式的日期
     * @return 秒级时间戳
     */
    public static long getToLong(String time) throws Exception {
        // The date parses to local midnight in the default time zone, so the result depends on the
        // device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YEAR_MONTH);
        Date date = sdf.parse(time);
        return date.getTime() / 1000;
    }

    /**
     * 根据yyyy-MM格式的time获取秒级时间戳
     *
     * @param time yyyy-MM格式的日期
     * @return 秒级时间戳
     */
    public static long getYearAndMonthToLong(String time) throws Exception {
        // Parses to local midnight on the first day of the given month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = sdf.parse(time);
        return date.getTime() / 1000;
    }

    /**
     * The argument is read as a number of seconds. For 3725, 3725/3600 is 1 hour and 125/60 is 2
     * minutes, giving "1小时2分钟". Leftover seconds are dropped, and zero parts still print as 0.
     */
    public static String millisToStringShort(long secondTime) {
        StringBuffer tempStrBuf = new StringBuffer();
        long temp = 0;
        temp = secondTime / 3600;
        if (temp > 0) {
            tempStrBuf.append(temp);
            tempStrBuf.append("小时");
        } else {
            tempStrBuf.append("0小时");
        }
        temp = (secondTime % 3600) / 60;
        if (temp > 0) {
            tempStrBuf.append(temp);
            tempStrBuf.append("分钟");
        } else {
            tempStrBuf.append("0分钟");
        }
        return tempStrBuf.toString();
    }

    /**
     * 根据传入秒数获得格式的时间
     * 时间都是10位数的如：1412406459
     *
     * @param seconds 秒级时间戳
     * @return 格式化后的时间
     */
    public static String getFormatTime(long seconds) {
        // Both instants are compared through Calendar fields rather than elapsed time, so the
        // labels follow calendar days.
        Date dNow = new Date(System.currentTimeMillis()); //当前时间
        Date dBegin = new Date(seconds * 1000);
        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTime(dBegin);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(dNow);
        SimpleDateFormat format = null;
        // Any difference in year uses the full date-time pattern, even for the day before across a
        // new year, because day-of-year is compared only within one year.
        if (calendarBegin.get(Calendar.YEAR) != calendarEnd.get(Calendar.YEAR)) {
            format = new SimpleDateFormat(FORMAT_YEAR);
        } else {
            // Day-of-year of the timestamp minus today's: 0 means today and -1 yesterday. Any
            // other value, future days included, shows month, day and time.
            switch (calendarBegin.get(Calendar.DAY_OF_YEAR) - calendarEnd.get(Calendar.DAY_OF_YEAR)) {
                case 0:
                    format = new SimpleDateFormat(FORMAT_TODAY);
                    break;
                case -1:
                    format = new SimpleDateFormat(FORMAT_YESTERDAY);
                    break;
                default:
                    format = new SimpleDateFormat(FORMAT__MONTH);
                    break;
            }
        }
        return format.format(dBegin);
    }

    /**
     * 格式化时间long转成yyyy-MM-dd HH:mm...
     *
     * @param datetime 毫秒级时间戳
     * @return 格式化后的时间
     */
    public static String longToStr(long datetime, String format) {
        // DateFormat.format(Object) takes the long, boxed as a Number, as milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Long类型转成Date类型
        return formatter.format(datetime);
    }

    /**
     * 格式化时间long转成yyyy-MM-dd HH:mm...
     *
     * @param datetime 秒级时间戳字符串
     * @return 格式化后的时间
     */
    public static String longToStr(String datetime, String format) {
        try {
            // Seconds are scaled to milliseconds. Long.valueOf throws NumberFormatException on
            // non-numeric text, which ends in an empty result.
            long time = Long.valueOf(datetime) * 1000;
            return longToStr(time, format);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取两个时间之间的天数，非整数
     *
     * @param beginTime 时间戳秒
     * @param endTime   时间戳秒
     */
    public static String getDistanceTime(long beginTime, long endTime) {
        // Rounds the elapsed seconds up to whole hours, then up to tenths of a day. 90000 s is 25
        // hours, 25/24 ≈ 1.0417, and ceil(10.417) = 11, giving "1.1天". Equal or reversed times
        // give "0.0天".
        if (endTime > beginTime) {
            double day = Math.ceil(((endTime - beginTime) * 1.0) / 3600);
            return Math.ceil((day / 24) * 10) / 10 + "天";
        } else {
            return "0.0天";
        }
    }

}
