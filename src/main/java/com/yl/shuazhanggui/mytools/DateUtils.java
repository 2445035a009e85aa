/*
 * Date helpers built on DateFormat. They give the current date or time as text, the millisecond
 * start of a given day, and year, month or day strings from epoch milliseconds. All values use the
 * device's default time zone.
 */
package com.yl.shuazhanggui.mytools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：当前日期时间、当天零点、按毫秒取年月日
 */
public class DateUtils {

    /** yyyy-MM-dd */
    public static String getCurrentDate() {
        return DateFormat.dateToStr(new Date());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime() {
        return DateFormat.dateToStrLong(new Date());
    }

    /** 该日零点的毫秒数，同一天的两个时间得到相同的值 */
    public static long getDateToTime(Date date) {
        // The calendar uses the default time zone, so "midnight" here is local midnight. For
        // example, 10:15 and 22:40 on the same local day both map to the same millisecond value.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 解析 yyyy-MM-dd HH:mm:ss，失败返回 null */
    public static Date strToDateLong(String str) {
        return DateFormat.strToDateLong(str);
    }

    /** 毫秒字符串的月份 MM */
    public static String getMonth(String millis) {
        // The string is trimmed before parsing. Text that is not a whole number throws
        // NumberFormatException, and null throws NullPointerException.
        return getMonthInMills(Long.parseLong(millis.trim()));
    }

    /** 毫秒字符串的日 dd */
    public static String getDay(String millis) {
        return getDayInMills(Long.parseLong(millis.trim()));
    }

    /** yyyy */
    public static String getYearInMills(long millis) {
        return format("yyyy", millis);
    }

    /** MM */
    public static String getMonthInMills(long millis) {
        return format("MM", millis);
    }

    /** dd */
    public static String getDayInMills(long millis) {
        return format("dd", millis);
    }

    /**
     * Every getter goes through this method, so all of them format in the default time zone with a
     * new formatter per call.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
