/*
 * Adds to Result one Data object holding eighteen String figures: totals, refunds, incomes, record
 * counts and two numbered amounts. Each figure appears in several suffixed variants (_x, _s, 1_s
 * and unsuffixed). No figure is derived from another, so each field is set and read on its own.
 * data stays null until setData is called, so readers must check it before calling its getters.
 */
package com.yl.shuazhanggui.json;

public class StoresTradingDataDetailsResult extends Result {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * An inner (non-static) class, so a Data instance is tied to an enclosing result and must be
     * created through one, as in result.new Data().
     */
    public class Data {
        /**
         * All of these are Strings even though they hold amounts, so any arithmetic must parse
         * each value first, for example new BigDecimal("12.30"). The code here neither converts
         * the values nor relates them to one another.
         */
        private String total_amount_x;
        private String s1_amount_x;
        private String s4_amount_x;
        private String total_amount;
        private String s1_amount;
        private String s4_amount;
        private String income_amount_x;
        private String income_amount;
        private String refund_amount_x;
        private String refund_amount;
        /**
         * The record counts are Strings too, so comparing them as text gives the wrong order:
         * "100" sorts before "99".
         */
        private String record_count_x;
        private String record_count_s;
        private String total_amount1_s;
        private String refund_amount1_s;
        private String income_amount1_s;
        private String s1_amount1_s;
        private String s4_amount1_s;
        private String record_count;

        public void setRecord_count_s(String record_count_s) {
            this.record_count_s = record_count_s;
        }

        public String getRecord_count_s() {
            return record_count_s;
        }

        public void setTotal_amount1_s(String total_amount1_s) {
            this.total_amount1_s = total_amount1_s;
        }

        public String getTotal_amount1_s() {
            return total_amount1_s;
        }

        public void setRefund_amount1_s(String refund_amount1_s) {
            this.refund_amount1_s = refund_amount1_s;
        }

        public String getRefund_amount1_s() {
            return refund_amount1_s;
        }

        public void setIncome_amount1_s(String income_amount1_s) {
            this.income_amount1_s = income_amount1_s;
        }

        public String getIncome_amount1_s() {
            return income_amount1_s;
        }

        public void setS1_amount1_s(String s1_amount1_s) {
            this.s1_amount1_s = s1_amount1_s;
        }

        public String getS1_amount1_s() {
            return s1_amount1_s;
        }

        public void setS4_amount1_s(String s4_amount1_s) {
            this.s4_amount1_s = s4_amount1_s;
        }

        public String getS4_amount1_s() {
            return s4_amount1_s;
        }

        public void setRecord_count_x(String record_count_x) {
            this.record_count_x = record_count_x;
        }

        public String getRecord_count_x() {
            return record_count_x;
        }

        public void setTotal_amount_x(String total_amount_x) {
            this.total_amount_x = total_amount_x;
        }

        public String getTotal_amount_x() {
            return total_amount_x;
        }

        public void setRefund_amount_x(String refund_amount_x) {
            this.refund_amount_x = refund_amount_x;
        }

        public String getRefund_amount_x() {
            return refund_amount_x;
        }

        public void setIncome_amount_x(String income_amount_x) {
            this.income_amount_x = income_amount_x;
        }

        public String getIncome_amount_x() {
            return income_amount_x;
        }

        public void setS1_amount_x(String s1_amount_x) {
            this.s1_amount_x = s1_amount_x;
        }

        public String getS1_amount_x() {
            return s1_amount_x;
        }

        public void setS4_amount_x(String s4_amount_x) {
            this.s4_amount_x = s4_amount_x;
        }

        public String getS4_amount_x() {
            return s4_amount_x;
        }

        public void setRecord_count(String record_count) {
            this.record_count = record_count;
        }

        public String getRecord_count() {
            return record_count;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setRefund_amount(String refund_amount) {
            this.refund_amount = refund_amount;
        }

        public String getRefund_amount() {
            return refund_amount;
        }

        public void setIncome_amount(String income_amount) {
            this.income_amount = income_amount;
        }

        public String getIncome_amount() {
            return income_amount;
        }

        public void setS1_amount(String s1_amount) {
            this.s1_amount = s1_amount;
        }

        public String getS1_amount() {
            return s1_amount;
        }

        public void setS4_amount(String s4_amount) {
            this.s4_amount = s4_amount;
        }

        public String getS4_amount() {
            return s4_amount;
        }
    }

}
