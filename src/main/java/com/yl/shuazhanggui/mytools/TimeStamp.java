/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text and epoch timestamps in the default time zone. Text
 * goes to milliseconds, and seconds come back to text.
 */
package com.yl.shuazhanggui.mytools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳与时间字符串互转
 */
public class TimeStamp {

    /** yyyy-MM-dd HH:mm:ss 转毫秒字符串，解析失败返回 "0" */
    public static String getTime(String time) {
        try {
            // The result is in milliseconds, while getStrTime expects seconds, so the two are not
            // direct inverses.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    /** 秒级时间戳转 yyyy-MM-dd HH:mm:ss */
    public static String getStrTime(String seconds) {
        // The input is seconds and is multiplied by 1000. For example, "1" is one second after the
        // epoch, shown in local time. Non-numeric text throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.valueOf(seconds.trim()) * 1000L));
    }
}
