/*
 * Adds to Result a list of per-merchant trading rows. Each row carries a merchant number and name,
 * counts, fee totals and a token, all stored as Strings and returned unchanged.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class StoresTradingResult extends Result {
    private List<Lists> lists;

    public void setLists(List<Lists> lists) {
        this.lists = lists;
    }

    public List<Lists> getLists() {
        return lists;
    }

    /**
     * An inner (non-static) class bound to an enclosing StoresTradingResult. Unlike
     * StoreStatisticsResult.Lists, total_count and total_fee are Strings here, so the two row
     * types need different parsing before any arithmetic.
     */
    public class Lists {
        private String merchant_num;
        private String merchant_name;
        private String total_fee_count;
        private String total_count;
        private String total_fee;
        private String refund_fee;
        /**
         * The per-row token is stored and returned as given; nothing here checks or formats it.
         */
        private String token;

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getTotal_count() {
            return total_count;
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

        public void setTotal_fee_count(String total_fee_count) {
            this.total_fee_count = total_fee_count;
        }

        public String getTotal_fee_count() {
            return total_fee_count;
        }

        public void setMerchant_num(String merchant_num) {
            this.merchant_num = merchant_num;
        }

        public String getMerchant_num() {
            return merchant_num;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

}
