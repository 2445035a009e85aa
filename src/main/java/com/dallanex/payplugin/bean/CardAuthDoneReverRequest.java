/*
 * Has the same five fields as AuthReversRequest; the identity fields come from BaseRequest, so
 * DallaNex must be set up before one is built.
 */
package com.dallanex.payplugin.bean;

public class CardAuthDoneReverRequest extends BaseRequest {
    public String amount;
    public String authCode;
    public String orderDate;
    public String orderId;
    public String tradeNo;
}
