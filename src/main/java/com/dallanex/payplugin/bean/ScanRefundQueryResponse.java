/*
 * Scan refund query result: an int code and message with amount, order, trade, plat and mod date
 * and time fields.
 */
package com.dallanex.payplugin.bean;

public class ScanRefundQueryResponse {
    public String amount;
    public int code;
    public String message;
    public String modDate;
    public String modTime;
    public String orderId;
    public String platDate;
    public String platTime;
    public String tradeNo;
}
