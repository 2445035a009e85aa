/*
 * Date helpers for building query ranges: the first of this month, the end of today, a yyyy-MM-dd
 * string, and field arithmetic on a Date.
 */
package com.yl.shuazhanggui.okhttp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 工具类
 */
public class Util {
    /**
     * 日期: 默认查询区间为本月1号到今天结束
     */
    public static class Date {
        /** 本月1号 */
        public static java.util.Date getFirstDate() {
            Calendar calendar = Calendar.getInstance();
            // Only the day changes and the current time of day is kept. For example, calling this
            // at 15:30 on the 20th gives the 1st at 15:30.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTime();
        }

        /** 今天 23:59:59 */
        public static java.util.Date getEndDate() {
            Calendar calendar = Calendar.getInstance();
            // Milliseconds are not cleared, so the result is 23:59:59 plus whatever milliseconds
            // the current time has.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            return calendar.getTime();
        }

        /** yyyy-MM-dd */
        public static String getDateString(java.util.Date date) {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }

        /** date 的 field 字段加 amount (Calendar.DATE, Calendar.MONTH ...) */
        public static java.util.Date getDate(java.util.Date date, int field, int amount) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // add carries into larger fields and clamps the day when needed. For example, Jan 31
            // plus 1 MONTH gives the last day of February.
            calendar.add(field, amount);
            return calendar.getTime();
        }
    }
}
