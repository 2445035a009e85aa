/*
 * A pushed message with a print flag, a message type and an order id, so a listener can drop
 * heartbeats and print the named order.
 */
package com.yl.shuazhanggui.json;

/**
 * 推送过来的自助支付打印消息
 */
public class PrintRecordsResult {
    /** 1 需要打印 */
    private String print;
    /** headbeat 为心跳 */
    private String msgType;
    /** 订单号 */
    private String orderid;

    public String getPrint() { return print; }

    public String getMsgType() { return msgType; }

    public String getOrderid() { return orderid; }
}
