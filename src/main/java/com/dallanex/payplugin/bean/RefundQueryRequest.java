/*
 * Queries a refund by order id and order date; the BaseRequest constructor reads DallaNex.
 */
package com.dallanex.payplugin.bean;

public class RefundQueryRequest extends BaseRequest {
    public String orderDate;
    public String orderId;
}
