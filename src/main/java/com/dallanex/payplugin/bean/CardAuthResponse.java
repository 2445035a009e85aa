/*
 * Result of a card auth call: an int code and message with order, amount, auth code, card, bank,
 * terminal and timing fields. Unlike BankCardPayResponse it has no discount or resultCode fields.
 */
package com.dallanex.payplugin.bean;

public class CardAuthResponse {
    /**
     * These constants are not used inside this class.
     */
    public static final String CT = "CT";
    public static final String IC = "IC";
    public static final String YS = "YS";
    public String account;
    public String amount;
    public String authCode;
    public String bankName;
    public String batchId;
    public String cardExpiryDate;
    public int code;
    public String message;
    public String orderDate;
    public String orderId;
    public String payDay;
    public String paySeq;
    public String payType;
    public String platTime;
    public String tradeNo;
    public String uMerId;
    public String uPayTrace;
    public String uPosId;
    public String unionPayMerId;
    public String unionPayPosId;
}
