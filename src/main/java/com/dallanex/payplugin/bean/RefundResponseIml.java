package com.dallanex.payplugin.bean;

/**
 * Has the same fields as RefundResponse, minus code and plus an int orderstate;
 * RefundResponse.copy reads every field except orderstate.
 */
public class RefundResponseIml {
    public String account;
    public String amount;
    public String bankName;
    public String batchId;
    public String cardExpiryDate;
    public String message;
    public String modDate;
    public String modTime;
    public String orderId;
    /**
     * This is a plain int that defaults to 0; RefundResponse.copy does not carry it over.
     */
    public int orderstate;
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
