/*
 * Result of a card pre-auth reversal call: an int code and message with amount, auth code, card,
 * bank, terminal, plat and mod date and time fields.
 */
package com.dallanex.payplugin.bean;

public class CardPreAuthReverResponse {
    public String account;
    public String amount;
    public String authCode;
    public String bankName;
    public String batchId;
    public String cardExpiryDate;
    public int code;
    public String message;
    public String modDate;
    public String modTime;
    public String orderId;
    public String paySeq;
    public String platDate;
    public String platTime;
    public String tradeNo;
    public String uMerId;
    public String uPayTrace;
    public String uPosId;
    public String unionPayMerId;
    public String unionPayPosId;
}
