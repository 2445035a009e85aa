/*
 * Builds JSON commands for the secondary display and wraps them in DSKernel packets with a send
 * callback.
 */
package com.yl.shuazhanggui.sunmi.ds.data;

import com.google.gson.Gson;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DataPacket;

/**
 * 组装发给客显（副屏）的数据
 */
public class UPacketFactory {

    /** 命令内容：{"data":...,"dataModel":...} */
    public static String createJson(DataModel dataModel, String data) {
        Data d = new Data();
        d.dataModel = dataModel;
        d.data = data;
        // The enum is written as its name. For example, OPEN_APP with "com.x" produces dataModel
        // "OPEN_APP" and data "com.x".
        return new Gson().toJson(d);
    }

    /** 让副屏打开指定的应用 */
    public static DataPacket buildOpenApp(String packageName, ISendCallback callback) {
        // The packet is addressed to the package name DSKernel.getDSDPackageName() returns, and
        // callback receives the send result.
        return new DataPacket(DSKernel.getDSDPackageName(), createJson(DataModel.OPEN_APP, packageName), callback);
    }
}
