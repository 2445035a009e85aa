package com.dallanex.payplugin.bean;

/**
 * Creating one needs DallaNex set up, because BaseRequest reads it.
 */
public class AuthRequest extends BaseRequest {
    public String amount;
    public String orderId;
}
