/*
 * Holds amount, auth code and order id; the identity fields come from BaseRequest at construction.
 */
package com.dallanex.payplugin.bean;

public class CreditPreauthDownRequest extends BaseRequest {
    public String amount;
    public String authCode;
    public String orderId;
}
