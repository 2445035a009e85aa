/*
 * Adds to Result a list of per-merchant totals, each row holding a merchant number, a name, a
 * count and a fee.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class StoreStatisticsResult extends Result {

    private List<Lists> list;

    public void setList(List<Lists> list) {
        this.list = list;
    }

    public List<Lists> getList() {
        return list;
    }

    /**
     * An inner (non-static) class, so each row keeps a reference to its enclosing
     * StoreStatisticsResult. total_fee is a double, so values such as 0.1 are held inexactly in
     * binary floating point. total_count and total_fee both read 0 when unset.
     */
    public class Lists {
        private String merchant_num;
        private String merchant_name;
        private int total_count;
        private double total_fee;

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getTotal_count() {
            return total_count;
        }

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

        public void setMerchant_num(String merchant_num) {
            this.merchant_num = merchant_num;
        }

        public String getMerchant_num() {
            return merchant_num;
        }
    }

}
