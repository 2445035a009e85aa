/*
 * Holds amount, auth code, order date, order id and trade number; BaseRequest's constructor adds
 * the caller identity, so DallaNex must be set up first.
 */
package com.dallanex.payplugin.bean;

public class AuthReversRequest extends BaseRequest {
    public String amount;
    public String authCode;
    public String orderDate;
    public String orderId;
    public String tradeNo;
}
