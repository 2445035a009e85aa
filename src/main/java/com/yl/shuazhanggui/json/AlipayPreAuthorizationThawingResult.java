/*
 * Bean for the result of releasing a pre-authorization. It adds to Result String fields, including
 * unfreeze_fee, unfreeze_req_no, refund_fee, total_fee and subOrderNum, each with a plain getter
 * and setter.
 */
package com.yl.shuazhanggui.json;

public class AlipayPreAuthorizationThawingResult extends Result {

    /**
     * Every field is a String reference, so each reads null until set, and amounts need parsing by
     * callers.
     */
    private String ali_trade_no;
    private String cashier_num;
    private String client_type;
    private String dynamic_type;
    private String input_fee;
    private String merchant_name;
    private String merchant_num;
    private String out_trans_no;
    /**
     * refund_fee, total_fee, input_fee and unfreeze_fee are four separate amounts; nothing here
     * checks that they agree with one another.
     */
    private String refund_fee;
    private String terminal_num;
    private String total_fee;
    private String trace_num;
    private String trans_card_num;
    private String trans_status;
    private String trans_time;
    private String unfreeze_fee;
    private String unfreeze_req_no;

    /**
     * subOrderNum's getter and setter come before its field declaration below, which Java permits.
     */
    public String getSubOrderNum() {
        return subOrderNum;
    }

    public void setSubOrderNum(String subOrderNum) {
        this.subOrderNum = subOrderNum;
    }

    private String subOrderNum;

    /**
     * Setters store the argument unchanged and accept null, empty or malformed text.
     */
    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setAli_trade_no(String ali_trade_no) {
        this.ali_trade_no = ali_trade_no;
    }

    public String getAli_trade_no() {
        return ali_trade_no;
    }

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setInput_fee(String input_fee) {
        this.input_fee = input_fee;
    }

    public String getInput_fee() {
        return input_fee;
    }

    public void setCashier_num(String cashier_num) {
        this.cashier_num = cashier_num;
    }

    public String getCashier_num() {
        return cashier_num;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    /**
     * refund_fee sits alongside unfreeze_fee; both are independent fields, and neither is derived
     * from the other.
     */
    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setOut_trans_no(String out_trans_no) {
        this.out_trans_no = out_trans_no;
    }

    public String getOut_trans_no() {
        return out_trans_no;
    }

    /**
     * unfreeze_req_no is held exactly as set; nothing here generates or checks it.
     */
    public void setUnfreeze_req_no(String unfreeze_req_no) {
        this.unfreeze_req_no = unfreeze_req_no;
    }

    public String getUnfreeze_req_no() {
        return unfreeze_req_no;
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

    public void setTerminal_num(String terminal_num) {
        this.terminal_num = terminal_num;
    }

    public String getTerminal_num() {
        return terminal_num;
    }

    /**
     * unfreeze_fee, like the other amounts, is text; parsing it with new BigDecimal throws on null
     * or empty values.
     */
    public void setUnfreeze_fee(String unfreeze_fee) {
        this.unfreeze_fee = unfreeze_fee;
    }

    public String getUnfreeze_fee() {
        return unfreeze_fee;
    }

    /**
     * trans_status is free text; no list of allowed states is enforced.
     */
    public void setTrans_status(String trans_status) {
        this.trans_status = trans_status;
    }

    public String getTrans_status() {
        return trans_status;
    }


}
