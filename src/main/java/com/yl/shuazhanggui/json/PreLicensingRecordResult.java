/*
 * Holds a list of record entries, each with amounts, identifiers, a time string and a status code,
 * alongside whatever Result supplies. The outer object only stores and returns the list. Each
 * Items entry moves its values through plain setters and getters with no checks or conversion.
 * Unset values keep Java's defaults: 0.0 for the doubles, 0 for trans_status and null for the
 * strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class PreLicensingRecordResult extends Result {
    /**
     * Null until setItems is called. The setter keeps the caller's list reference and getItems
     * returns that same list, so changes made through either side show up in this object.
     */
    private List<Items> items;

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * Non-static inner class, so every Items instance is tied to an enclosing
     * PreLicensingRecordResult and can only be built through one.
     */
    public class Items {
        private double total_fee;

        private String merchant_name;

        private String cashier_num;

        private double refund_fee;

        private String trans_time;

        private String out_trans_no;

        private int trans_status;

        private String trans_card_num;

        private String client_type;

        public void setTotal_fee(double total_fee) {
            this.total_fee = total_fee;
        }

        public double getTotal_fee() {
            return total_fee;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setCashier_num(String cashier_num) {
            this.cashier_num = cashier_num;
        }

        public String getCashier_num() {
            return cashier_num;
        }

        public void setRefund_fee(double refund_fee) {
            this.refund_fee = refund_fee;
        }

        public double getRefund_fee() {
            return refund_fee;
        }

        public void setTrans_time(String trans_time) {
            this.trans_time = trans_time;
        }

        public String getTrans_time() {
            return trans_time;
        }

        public void setOut_trans_no(String out_trans_no) {
            this.out_trans_no = out_trans_no;
        }

        public String getOut_trans_no() {
            return out_trans_no;
        }

        public void setTrans_status(int trans_status) {
            this.trans_status = trans_status;
        }

        public int getTrans_status() {
            return trans_status;
        }

        public void setTrans_card_num(String trans_card_num) {
            this.trans_card_num = trans_card_num;
        }

        public String getTrans_card_num() {
            return trans_card_num;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getClient_type() {
            return client_type;
        }
    }
}
