/*
 * Converts between Date and text in two fixed patterns: date with time, and date only. Each method
 * builds its own formatter in the default locale and time zone.
 */
package com.yl.shuazhanggui.mytools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串互转
 */
public class DateFormat {

    /** 当前时间 yyyy-MM-dd HH:mm:ss（打印小票用） */
    public static String getFakeStringDate() {
        return dateToStrLong(new Date());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String dateToStrLong(Date date) {
        // A new SimpleDateFormat is built on every call because one instance is not safe to share
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** yyyy-MM-dd */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss，失败返回 null */
    public static Date strToDateLong(String str) {
        // The ParsePosition overload returns null instead of throwing on bad input. It also
        // accepts a valid prefix and ignores any text after it.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str, new ParsePosition(0));
    }

    /** 解析 yyyy-MM-dd，失败返回 null */
    public static Date strToDate(String str) {
        return new SimpleDateFormat("yyyy-MM-dd").parse(str, new ParsePosition(0));
    }
}
