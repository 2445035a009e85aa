/*
 * Plain bean for the result of a pre-authorization payment, adding to Result one String field per
 * value plus subOrderNum, each with a getter and setter. Every field, amounts included, is a
 * String, so any arithmetic needs parsing by the caller.
 */
package com.yl.shuazhanggui.json;

public class AlipayPreAuthorizationPaymentResult extends Result {

    /**
     * All fields start as null and stay null for any value that is never set.
     */
    private String ack_code;
    private String ali_trans_no;
    private String cashier_num;
    private String client_type;
    private String dynamic_type;
    /**
     * input_fee, refund_fee, total_fee and trans_amount hold amounts as text; parsing them with
     * new BigDecimal throws on null or empty values.
     */
    private String input_fee;
    private String merchant_num;
    private String out_trade_no;
    private String refund_fee;
    private String terminal_num;
    private String total_fee;
    private String trace_num;
    private String trans_amount;
    private String trans_card_num;
    private String trans_time;
    private String trans_type;

    /**
     * subOrderNum's accessors sit before its field declaration, which Java allows; the field is
     * declared just below.
     */
    public String getSubOrderNum() {
        return subOrderNum;
    }

    public void setSubOrderNum(String subOrderNum) {
        this.subOrderNum = subOrderNum;
    }

    private String subOrderNum;

    /**
     * Setters store the given reference as is, without trimming or validation.
     */
    public void setAck_code(String ack_code) {
        this.ack_code = ack_code;
    }

    public String getAck_code() {
        return ack_code;
    }

    public void setAli_trans_no(String ali_trans_no) {
        this.ali_trans_no = ali_trans_no;
    }

    public String getAli_trans_no() {
        return ali_trans_no;
    }

    public void setCashier_num(String cashier_num) {
        this.cashier_num = cashier_num;
    }

    public String getCashier_num() {
        return cashier_num;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setInput_fee(String input_fee) {
        this.input_fee = input_fee;
    }

    public String getInput_fee() {
        return input_fee;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setTerminal_num(String terminal_num) {
        this.terminal_num = terminal_num;
    }

    public String getTerminal_num() {
        return terminal_num;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * getTotal_fee returns the stored text unchanged, so any display formatting is left to
     * callers.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }

    public String getTrace_num() {
        return trace_num;
    }

    /**
     * trans_amount and total_fee are separate fields; nothing here keeps them consistent.
     */
    public void setTrans_amount(String trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public void setTrans_card_num(String trans_card_num) {
        this.trans_card_num = trans_card_num;
    }

    public String getTrans_card_num() {
        return trans_card_num;
    }

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    /**
     * trans_type is free text here; no set of allowed values is enforced.
     */
    public String getTrans_type() {
        return trans_type;
    }


}
