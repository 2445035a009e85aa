/*
 * Kinds of command sent to the secondary display. Gson writes each one by its constant name, such
 * as "QRCODE".
 */
package com.yl.shuazhanggui.sunmi.ds.data;

/**
 * 发给客显（副屏）的数据类型：显示二维码、打开应用
 */
public enum DataModel {
    QRCODE, OPEN_APP
}
