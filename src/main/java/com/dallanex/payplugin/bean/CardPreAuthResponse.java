/*
 * Result of a card pre-auth: an int code and message with auth code, card, bank, terminal, plat
 * and uPosp date and time fields, plus a mac string.
 */
package com.dallanex.payplugin.bean;

public class CardPreAuthResponse {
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
    /**
     * Held as a plain string; nothing in this class checks it against the other fields.
     */
    public String mac;
    public String marketName;
    public String message;
    public String orderId;
    public String orgAmount;
    public String payDay;
    public String paySeq;
    public String payType;
    public String platDate;
    public String platTime;
    public String reduceAmt;
    public String resultCode;
    public String tradeNo;
    public String uMerId;
    public String uPayTrace;
    public String uPosId;
    public String uPospDate;
    public String uPospTime;
    public String unionPayMerId;
    public String unionPayPosId;
}
