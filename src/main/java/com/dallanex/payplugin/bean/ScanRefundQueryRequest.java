/*
 * Queries a scan refund by order id, order date and pay type; BaseRequest reads DallaNex.
 */
package com.dallanex.payplugin.bean;

public class ScanRefundQueryRequest extends BaseRequest {
    public String orderDate;
    public String orderId;
    public String payType;
}
