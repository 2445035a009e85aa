/*
 * Holds a record_count and several double totals, plus a list of Lists entries, on top of Result's
 * fields. Nothing here derives the totals or the count from the list, so they agree only if
 * whoever fills the object makes them agree. Each entry carries amounts, identifiers, status codes
 * and text through plain setters and getters, with two exceptions. pos_freeze_txt is
 * Base64-decoded on every read, and according_hidden is a boolean that starts false and has two
 * getters.
 */
package com.yl.shuazhanggui.json;

import android.util.Base64;

import java.util.List;

public class RecordsResult extends Result {
    private double income_amount;

    private double s1_amount;

    private double member_fee;

    private double total_amount;

    private double card_fee;

    private double refund_amount;

    /**
     * A field of its own, not computed from lists, so an empty or null list can sit next to a
     * nonzero count.
     */
    private int record_count;

    private double s4_amount;

    /**
     * Null until setLists is called. The setter keeps the caller's list reference and getLists
     * returns it, so adding or removing entries through either side changes this object.
     */
    private List<Lists> lists;

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setIncome_amount(double income_amount) {
        this.income_amount = income_amount;
    }

    public double getIncome_amount() {
        return income_amount;
    }

    public void setCard_fee(double card_fee) {
        this.card_fee = card_fee;
    }

    public double getCard_fee() {
        return card_fee;
    }

    public void setS4_amount(double s4_amount) {
        this.s4_amount = s4_amount;
    }

    public double getS4_amount() {
        return s4_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setMember_fee(double member_fee) {
        this.member_fee = member_fee;
    }

    public double getMember_fee() {
        return member_fee;
    }

    public void setLists(List<Lists> lists) {
        this.lists = lists;
    }

    public List<Lists> getLists() {
        return lists;
    }

    public void setS1_amount(double s1_amount) {
        this.s1_amount = s1_amount;
    }

    public double getS1_amount() {
        return s1_amount;
    }

    public void setRefund_amount(double refund_amount) {
        this.refund_amount = refund_amount;
    }

    public double getRefund_amount() {
        return refund_amount;
    }

    /**
     * Non-static inner class: each Lists entry holds a reference to an enclosing RecordsResult and
     * cannot be constructed without one.
     */
    public class Lists {
        private double total_fee;

        private String trace_num;

        /**
         * A double, not a boolean, so any truth test on it must compare the number.
         */
        private double is_fwc;

        private int dynamic_type;

        private double discount_fee;

        private String out_trans_no;

        private String trans_begin;

        /**
         * trace_id is an int while trace_num is a String; the two are stored independently and
         * never cross-checked.
         */
        private int trace_id;

        private String trans_type;

        private String cashier_num;

        private String out_transaction_id;

        private String discount_var;

        private double refund_fee;

        /**
         * An int here, while PreauthorizedOrderQueryResult keeps trans_status as a String.
         */
        private int trans_status;

        private String trans_card_num;

        private String trans_subject;

        private String client_type;

        private String merchant_num;

        /**
         * allmoney and refundmoney are separate doubles from total_fee and refund_fee, and no
         * method here links or recomputes any of them.
         */
        private double allmoney;

        private double refundmoney;

        private String ali_trade_no;

        private String trans_time;

        private String token;

        /**
         * Starts false for every new entry and changes only through setAccording_hidden;
         * isAccording_hidden and getAccording_hidden both read this one field.
         */
        private boolean according_hidden = false;

        /**
         * orderType and orderTitle use camelCase while the other fields use underscores; their
         * accessors are plain pass-throughs like the rest.
         */
        private String orderType;

        private String orderTitle;


        /**
         * Stored in its Base64-encoded form exactly as set; only the getter decodes it.
         */
        private String pos_freeze_txt;

        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        /**
         * Decodes the stored text on each call. Its bytes, taken in the platform default charset,
         * go through Base64.decode with DEFAULT flags, and the result becomes a String the same
         * way, so a stored "YWJj" reads back as "abc". A null field returns null without reaching
         * decode. Input that is not valid Base64 makes Base64.decode throw
         * IllegalArgumentException, which this method does not catch.
         */
        public String getPos_freeze_txt() {
            if (pos_freeze_txt != null){
                return new String(Base64.decode(pos_freeze_txt.getBytes(), Base64.DEFAULT));
            }else {
                return null;
            }
        }


        /**
         * Stores the value unchanged, so it must already be Base64 text. Passing the decoded
         * result of getPos_freeze_txt back in would make the next read decode it a second time.
         */
        public void setPos_freeze_txt(String pos_freeze_txt) {
            this.pos_freeze_txt = pos_freeze_txt;
        }

        /**
         * Reads the same field as getAccording_hidden, so either name returns the flag.
         */
        public boolean isAccording_hidden() {
            return according_hidden;
        }

        public void setAllmoney(double allmoney) {
            this.allmoney = allmoney;
        }

        public double getAllmoney() {
            return allmoney;
        }

        public void setRefundmoney(double refundmoney) {
            this.refundmoney = refundmoney;
        }

        public double getRefundmoney() {
            return refundmoney;
        }

        public void setAli_trade_no(String ali_trade_no) {
            this.ali_trade_no = ali_trade_no;
        }

        public String getAli_trade_no() {
            return this.ali_trade_no;
        }

        public void setTotal_fee(double total_fee) {
            this.total_fee = total_fee;
        }

        public double getTotal_fee() {
            return total_fee;
        }

        public void setIs_fwc(double is_fwc) {
            this.is_fwc = is_fwc;
        }

        public double getIs_fwc() {
            return is_fwc;
        }

        public void setTrace_num(String trace_num) {
            this.trace_num = trace_num;
        }

        public String getTrace_num() {
            return trace_num;
        }

        public void setDynamic_type(int dynamic_type) {
            this.dynamic_type = dynamic_type;
        }

        public int getDynamic_type() {
            return dynamic_type;
        }

        public void setDiscount_fee(double discount_fee) {
            this.discount_fee = discount_fee;
        }

        public double getDiscount_fee() {
            return discount_fee;
        }

        public void setTrans_begin(String trans_begin) {
            this.trans_begin = trans_begin;
        }

        public String getTrans_begin() {
            return trans_begin;
        }

        public void setCashier_num(String cashier_num) {
            this.cashier_num = cashier_num;
        }

        public String getCashier_num() {
            return cashier_num;
        }

        public void setTrace_id(int trace_id) {
            this.trace_id = trace_id;
        }

        public int getTrace_id() {
            return trace_id;
        }

        public void setDiscount_var(String discount_var) {
            this.discount_var = discount_var;
        }

        public String getDiscount_var() {
            return discount_var;
        }

        public void setRefund_fee(double refund_fee) {
            this.refund_fee = refund_fee;
        }

        public double getRefund_fee() {
            return refund_fee;
        }

        public void setTrans_type(String trans_type) {
            this.trans_type = trans_type;
        }

        public String getTrans_type() {
            return trans_type;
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

        public void setTrans_subject(String trans_subject) {
            this.trans_subject = trans_subject;
        }

        public String getTrans_subject() {
            return trans_subject;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getClient_type() {
            return client_type;
        }

        public void setMerchant_num(String merchant_num) {
            this.merchant_num = merchant_num;
        }

        public String getMerchant_num() {
            return merchant_num;
        }

        public void setOut_transaction_id(String out_transaction_id) {
            this.out_transaction_id = out_transaction_id;
        }

        public String getOut_transaction_id() {
            return out_transaction_id;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setAccording_hidden(boolean according_hidden) {
            this.according_hidden = according_hidden;
        }

        public boolean getAccording_hidden() {
            return according_hidden;
        }

    }
}
