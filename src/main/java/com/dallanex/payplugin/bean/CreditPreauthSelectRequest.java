/*
 * Selects a credit pre-auth by order id and order date; DallaNex must be set up because
 * BaseRequest reads it.
 */
package com.dallanex.payplugin.bean;

public class CreditPreauthSelectRequest extends BaseRequest {
    public String orderDate;
    public String orderId;
}
