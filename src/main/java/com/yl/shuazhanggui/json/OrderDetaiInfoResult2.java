/*
 * Flat order-detail holder in which every field is a String with a snake_case name and a matching
 * getter and setter, with result_code and result_msg sitting beside the trade fields instead of in
 * a wrapper. No value is decoded, parsed or checked, so a status, fee or time keeps exactly the
 * text it was set with. Unlike OrderDetaiInfoResult, freeze and freeze_fee are plain strings with
 * no Base64 step.
 */
package com.yl.shuazhanggui.json;

public class OrderDetaiInfoResult2 {


    /**
     * Status kept as text, so compare it as a string; nothing here turns it into a number.
     */
    private String trans_status;
    private String cashier_num;//收银员编号
    private String  dynamic_type;
    private String freeze;
    private String merchant_num;
    private String client_type ;
    private String result_msg;
    private String trace_num;
    private String room_num;
    /**
     * Stays as text; nothing here converts it to a number or relates it to freeze.
     */
    private String freeze_fee;
    private String merchant_name;
    /**
     * The reply status and the order fields live on one object, so one instance carries both.
     */
    private String result_code;
    private String trans_time;

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getFreeze_fee() {
        return freeze_fee;
    }

    public void setFreeze_fee(String freeze_fee) {
        this.freeze_fee = freeze_fee;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public String getRoom_num() {
        return room_num;
    }

    public void setRoom_num(String room_num) {
        this.room_num = room_num;
    }

    public String getCashier_num() {
        return cashier_num;
    }

    public void setCashier_num(String cashier_num) {
        this.cashier_num = cashier_num;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getTrace_num() {
        return trace_num;
    }

    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }

    public String getTrans_status() {
        return trans_status;
    }

    public void setTrans_status(String trans_status) {
        this.trans_status = trans_status;
    }
}
