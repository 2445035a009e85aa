/*
 * Scan payment result: an int code and message with amount, coupon and paid amounts, order, pay
 * type and timing fields.
 */
package com.dallanex.payplugin.bean;

public class ScanPayResponse {
    public static final String JD = "JD";
    public static final String QQ = "QQ";
    public static final String WX = "WX";
    /**
     * ZFB is the one constant whose name differs from its value; none of them is read in this
     * class.
     */
    public static final String ZFB = "AL";
    public String amount;
    public int code;
    public String coupAmount;
    public String message;
    public String orderDate;
    public String orderId;
    public String payAmount;
    public String payDay;
    public String paySeq;
    public String payType;
    public String platTime;
    public String tradeNo;
}
