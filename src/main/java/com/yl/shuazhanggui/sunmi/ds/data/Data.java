/*
 * Plain holder that pairs a raw data string with its DataModel.
 */
package com.yl.shuazhanggui.sunmi.ds.data;

public class Data {
    public String data;
    public DataModel dataModel;
}
