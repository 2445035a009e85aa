/*
 * Looks up a card payment by order id and order date; the BaseRequest constructor reads DallaNex.
 */
package com.dallanex.payplugin.bean;

public class CardPayQueryRequest extends BaseRequest {
    public String orderDate;
    public String orderId;
}
