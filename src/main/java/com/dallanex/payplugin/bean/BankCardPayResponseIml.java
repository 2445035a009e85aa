package com.dallanex.payplugin.bean;

import java.io.Serializable;

/**
 * Serializable form of a card payment result. It has no code, authCode, freeAmt, freeMessage,
 * marketName, orgAmount, reduceAmt or resultCode fields, and it adds an int orderstate, so it
 * cannot be swapped for BankCardPayResponse field for field.
 */
public class BankCardPayResponseIml implements Serializable {
    public static final String CT = "CT";
    public static final String IC = "IC";
    public static final String YS = "YS";
    public String account;
    public String amount;
    public String bankName;
    public String batchId;
    public String cardExpiryDate;
    public String message;
    public String orderDate;
    public String orderId;
    /**
     * This is a plain int that defaults to 0 when unset; this class neither reads it nor checks
     * its range.
     */
    public int orderstate;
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

    /**
     * The output starts with "BankCardPayResponse{" rather than this class's own name, and it
     * lists every instance field, ending with orderstate.
     */
    @Override
    public String toString() {
        return "BankCardPayResponse{message='" + this.message + "', orderId='" + this.orderId + "', amount='" + this.amount + "', payType='" + this.payType + "', tradeNo='" + this.tradeNo + "', orderDate='" + this.orderDate + "', platTime='" + this.platTime + "', payDay='" + this.payDay + "', paySeq='" + this.paySeq + "', unionPayMerId='" + this.unionPayMerId + "', unionPayPosId='" + this.unionPayPosId + "', uMerId='" + this.uMerId + "', uPosId='" + this.uPosId + "', bankName='" + this.bankName + "', account='" + this.account + "', cardExpiryDate='" + this.cardExpiryDate + "', uPayTrace='" + this.uPayTrace + "', batchId='" + this.batchId + "', orderstate=" + this.orderstate + '}';
    }
}
