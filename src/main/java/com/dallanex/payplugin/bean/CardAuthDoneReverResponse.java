/*
 * Result of a CardAuthDoneRever call: an int code and message with amount, auth code, card, bank
 * and terminal fields, plus separate plat, mod and uPosp date and time pairs. All fields are
 * public with no logic, and code defaults to 0.
 */
package com.dallanex.payplugin.bean;

public class CardAuthDoneReverResponse {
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
    public String uPospDate;
    public String uPospTime;
    public String unionPayMerId;
    public String unionPayPosId;
}
