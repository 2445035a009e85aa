package com.dallanex.payplugin.bean;

/**
 * Identity fields are filled by BaseRequest's constructor from DallaNex.
 */
public class BankCardPayRequest extends BaseRequest {
    public String amount;
    public String orderId;
    public String reserve;
}
