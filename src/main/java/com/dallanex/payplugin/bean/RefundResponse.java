/*
 * Refund result with an int code and message and order, amount, card, bank, terminal and date and
 * time fields. It can be filled from a RefundResponseIml through copy.
 */
package com.dallanex.payplugin.bean;

public class RefundResponse {
    public String account;
    public String amount;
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

    /**
     * Overwrites every field with its counterpart in the argument except code, which
     * RefundResponseIml lacks, so code keeps whatever value it had. The argument's orderstate has
     * no field here and is dropped. Strings are assigned by reference, and a null argument throws
     * NullPointerException at the first read. For example, a fresh RefundResponse copied from a
     * RefundResponseIml with orderstate 1 ends up with code 0.
     */
    public void copy(RefundResponseIml refundResponseIml) {
        this.message = refundResponseIml.message;
        this.orderId = refundResponseIml.orderId;
        this.amount = refundResponseIml.amount;
        this.tradeNo = refundResponseIml.tradeNo;
        this.platDate = refundResponseIml.platDate;
        this.platTime = refundResponseIml.platTime;
        this.uPospDate = refundResponseIml.uPospDate;
        this.uPospTime = refundResponseIml.uPospTime;
        this.paySeq = refundResponseIml.paySeq;
        this.unionPayMerId = refundResponseIml.unionPayMerId;
        this.unionPayPosId = refundResponseIml.unionPayPosId;
        this.uMerId = refundResponseIml.uMerId;
        this.uPosId = refundResponseIml.uPosId;
        this.bankName = refundResponseIml.bankName;
        this.account = refundResponseIml.account;
        this.cardExpiryDate = refundResponseIml.cardExpiryDate;
        this.uPayTrace = refundResponseIml.uPayTrace;
        this.batchId = refundResponseIml.batchId;
        this.modDate = refundResponseIml.modDate;
        this.modTime = refundResponseIml.modTime;
    }
}
