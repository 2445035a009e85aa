/*
 * Fixed toast texts for a Bluetooth print result, success or failure.
 */
package com.yl.shuazhanggui.mytools;

/**
 * 蓝牙打印结果提示
 */
public class Global {
    public static String toast_success = "打印成功";
    public static String toast_fail = "打印失败，请检查打印机连接";
}
