/*
 * Card-payment order-number reply held as plain String fields with getters and setters. It does
 * not extend Result, so it carries its own result_code and result_msg. Nothing is decoded or
 * checked, and fee values keep the text they were set with.
 */
package com.yl.shuazhanggui.json;

public class PayByCardGetOrderNumResult {

    private String result_msg;
    private String external_num_parent;
    /**
     * The only camelCase field among snake_case ones; any code that maps names onto these fields
     * must use each name exactly as written, so renaming it changes which input fills it.
     */
    private String orderNumParent;

    /**
     * total_fee and refund_fee are independent strings; no rule between them, such as refund not
     * exceeding total, is enforced here.
     */
    private String total_fee;
    private String refund_fee;
    private String out_transaction_id;
    private String result_code;
    private String merchant_num;
    private String external_num;
    private String trace_num;

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public String getExternal_num_parent() {
        return external_num_parent;
    }

    public void setExternal_num_parent(String external_num_parent) {
        this.external_num_parent = external_num_parent;
    }

    public String getOrderNumParent() {
        return orderNumParent;
    }

    public void setOrderNumParent(String orderNumParent) {
        this.orderNumParent = orderNumParent;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getOut_transaction_id() {
        return out_transaction_id;
    }

    public void setOut_transaction_id(String out_transaction_id) {
        this.out_transaction_id = out_transaction_id;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getExternal_num() {
        return external_num;
    }

    public void setExternal_num(String external_num) {
        this.external_num = external_num;
    }

    public String getTrace_num() {
        return trace_num;
    }

    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }
}
