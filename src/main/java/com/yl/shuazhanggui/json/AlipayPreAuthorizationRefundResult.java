/*
 * Bean for the result of a pre-authorization refund, extending Result with String fields,
 * refund_id and subOrderNum, and one double, coupon_fee.
 */
package com.yl.shuazhanggui.json;

public class AlipayPreAuthorizationRefundResult extends Result {

    private String cashier_num;
    /**
     * coupon_fee is a primitive double while refund_fee is a String, so the two amounts are read
     * differently, and coupon_fee reads 0.0 when never set.
     */
    private double coupon_fee;
    private String dynamic_type;
    private String merchant_name;
    private String merchant_num;
    private String refund_fee;
    private String terminal_num;
    private String trace_num;
    private String trans_type;
    private String refund_id;

    /**
     * refund_id and subOrderNum have accessors placed ahead of or beside their fields; subOrderNum
     * is declared further down, which Java permits.
     */
    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getSubOrderNum() {
        return subOrderNum;
    }

    public void setSubOrderNum(String subOrderNum) {
        this.subOrderNum = subOrderNum;
    }

    private String subOrderNum;

    /**
     * Setters only assign; none of them checks for null or empty values.
     */
    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setTerminal_num(String terminal_num) {
        this.terminal_num = terminal_num;
    }

    public String getTerminal_num() {
        return terminal_num;
    }

    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }

    public String getTrace_num() {
        return trace_num;
    }

    /**
     * refund_fee is kept as text, so callers must convert it before any arithmetic.
     */
    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setCashier_num(String cashier_num) {
        this.cashier_num = cashier_num;
    }

    public String getCashier_num() {
        return cashier_num;
    }

    /**
     * coupon_fee is stored as given; NaN or negative values are not rejected.
     */
    public void setCoupon_fee(double coupon_fee) {
        this.coupon_fee = coupon_fee;
    }

    public double getCoupon_fee() {
        return coupon_fee;
    }


}
