/*
 * Bean adding two strings, OutTradeNo and OrderNo, to Result, each with a plain getter and setter.
 */
package com.yl.shuazhanggui.json;

public class BanksYuLiBaoRollOutResult extends Result {
    private String OutTradeNo;
    private String OrderNo;

    public void setOutTradeNo(String OutTradeNo) {
        this.OutTradeNo = OutTradeNo;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getOrderNo() {
        return OrderNo;
    }
}
