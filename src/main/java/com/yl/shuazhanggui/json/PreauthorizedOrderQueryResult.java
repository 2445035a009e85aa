/*
 * Holds one record's fields directly on the object, with no nested list, in addition to what
 * Result carries. Each value is stored and returned unchanged by its setter and getter. Nothing
 * here parses or validates, so unset strings stay null and dynamic_type stays 0.
 */
package com.yl.shuazhanggui.json;

public class PreauthorizedOrderQueryResult extends Result {
    private String cashier_num;

    /**
     * Kept as text; any numeric or flag meaning is left to callers, since this class never
     * interprets it.
     */
    private String freeze;

    private int dynamic_type;

    private String merchant_name;

    private String trans_card_num;

    private String trans_time;

    private String merchant_num;

    private String client_type;

    private String trace_num;

    /**
     * Held as a String here, while PreLicensingRecordResult.Items and RecordsResult.Lists keep
     * trans_status as an int, so code comparing statuses across them has to convert.
     */
    private String trans_status;

    public void setCashier_num(String cashier_num) {
        this.cashier_num = cashier_num;
    }

    public String getCashier_num() {
        return cashier_num;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setDynamic_type(int dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public int getDynamic_type() {
        return dynamic_type;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_name() {
        return merchant_name;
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

    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }

    public String getTrace_num() {
        return trace_num;
    }

    public void setTrans_status(String trans_status) {
        this.trans_status = trans_status;
    }

    public String getTrans_status() {
        return trans_status;
    }
}
