/*
 * Carries refund transaction details on top of the fields inherited from Result, as one flat set
 * of String properties with matching getters and setters. Nothing is computed or validated here:
 * amounts, times and card numbers are stored and returned as given, and any property never set
 * stays null.
 */
package com.yl.shuazhanggui.json;

/**
 * Most field names use underscores, so their accessors are named getTrans_type and so on rather
 * than in camel case; subOrderNum is the one camel-case field.
 */
public class RefundResult extends Result {
    private String      dynamic_type;
    private String      terminal_num;
    /**
     * trans_amount, total_fee, refund_fee and refund_amount are separate Strings, and no code here
     * keeps them consistent with one another, so a caller needing a number must parse the one it
     * wants.
     */
    private String      trans_amount;
    private String      total_fee;
    private String      refund_fee;
    private String      merchant_name;
    private String      trans_type;
    private String      trans_time;
    private String      trace_num;
    private String      merchant_num;
    /**
     * Kept as a String, so leading zeros are preserved: "0012" would become 12 if stored as a
     * number.
     */
    private String      trans_card_num;
    private String      refund_amount;
    private String refund_id;

    private String subOrderNum;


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

    public void setTrans_card_num(String trans_card_num) {
        this.trans_card_num = trans_card_num;
    }

    public String getTrans_card_num() {
        return trans_card_num;
    }

    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }

    public String getTrace_num() {
        return trace_num;
    }

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public void setTrans_amount(String trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

}
