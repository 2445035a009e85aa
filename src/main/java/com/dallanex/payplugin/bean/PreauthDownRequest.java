/*
 * Holds account, amount, auth code and order id; it does not extend BaseRequest, so it carries no
 * identity fields and needs no DallaNex setup.
 */
package com.dallanex.payplugin.bean;

public class PreauthDownRequest {
    public String account;
    public String amount;
    public String authCode;
    public String orderId;
}
