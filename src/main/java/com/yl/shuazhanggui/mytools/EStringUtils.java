/*
 * Blank check for strings: null, empty and whitespace-only text all count as blank.
 */
package com.yl.shuazhanggui.mytools;

public class EStringUtils {
    /** 非null且不全是空白 */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
