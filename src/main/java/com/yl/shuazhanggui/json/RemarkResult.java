/*
 * Reply to a remark or room number change: a result code and a message.
 */
package com.yl.shuazhanggui.json;

/**
 * 修改订单备注 / 房间号的结果
 */
public class RemarkResult {
    private String resultCode;
    private String resultMsg;

    public String getResultCode() { return resultCode; }

    public String getResultMsg() { return resultMsg; }
}
