/*
 * Response bean with a Currency string and a list of PriceDetailInfoList entries, each holding
 * yieldRate, tenThousandIncom and priceDate as strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class BanksYuLiBaoResult extends Result {

    private String Currency;
    /**
     * The field shares its name with the nested type; Java keeps field and type names apart, so
     * List<PriceDetailInfoList> refers to the class. The field is null until set.
     */
    private java.util.List<PriceDetailInfoList> PriceDetailInfoList;

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getCurrency() {
        return Currency;
    }

    /**
     * Stores the given list reference, so later changes to that list show through
     * getPriceDetailInfoList.
     */
    public void setPriceDetailInfoList(java.util.List<PriceDetailInfoList> PriceDetailInfoList) {
        this.PriceDetailInfoList = PriceDetailInfoList;
    }

    public List<PriceDetailInfoList> getPriceDetailInfoList() {
        return PriceDetailInfoList;
    }

    /**
     * Rates and dates are kept as text exactly as set; parsing is left to callers.
     */
    public class PriceDetailInfoList {
        private String yieldRate;
        private String tenThousandIncom;
        private String priceDate;

        public void setYieldRate(String yieldRate) {
            this.yieldRate = yieldRate;
        }

        public String getYieldRate() {
            return yieldRate;
        }

        public void setTenThousandIncom(String tenThousandIncom) {
            this.tenThousandIncom = tenThousandIncom;
        }

        public String getTenThousandIncom() {
            return tenThousandIncom;
        }

        public void setPriceDate(String priceDate) {
            this.priceDate = priceDate;
        }

        public String getPriceDate() {
            return priceDate;
        }
    }

}
