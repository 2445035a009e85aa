/*
 * Refund request holding amount, order date, order id, pay type and trade number, with identity
 * fields inherited from BaseRequest.
 */
package com.dallanex.payplugin.bean;

import java.io.Serializable;

/**
 * BaseRequest is not Serializable, so its identity fields are not written out, and on
 * deserialization its no-arg constructor runs again and reads DallaNex at that time.
 */
public class RefundRequest extends BaseRequest implements Serializable {
    /**
     * These are candidate values for payType; ZFB is the one constant whose name differs from its
     * value.
     */
    public static final String CT = "CT";
    public static final String IC = "IC";
    public static final String JD = "JD";
    public static final String QQ = "QQ";
    public static final String WX = "WX";
    public static final String YS = "YS";
    public static final String ZFB = "AL";
    public String amount;
    public String orderDate;
    public String orderId;
    public String payType;
    public String tradeNo;

    /**
     * Prints tradeNo, orderId, orderDate and payType only; amount and the BaseRequest identity
     * fields are left out.
     */
    @Override
    public String toString() {
        return "RefundRequest{, tradeNo='" + this.tradeNo + "', orderId='" + this.orderId + "', orderDate='" + this.orderDate + "', payType='" + this.payType + "'}";
    }
}
