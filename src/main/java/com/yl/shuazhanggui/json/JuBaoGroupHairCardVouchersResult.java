/*
 * Reply with the coupons that can be mass-sent, each with an id, a name, and a start and end time.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 聚宝可群发的卡券列表
 */
public class JuBaoGroupHairCardVouchersResult extends Result {
    private List<JuBaoCardVouchersData> lists;

    public List<JuBaoCardVouchersData> getLists() { return lists; }

    public static class JuBaoCardVouchersData {
        /** 卡券ID（数字） */
        private String id;
        private String filmName;
        /** yyyy-MM-dd HH:mm:ss */
        private String startDate;
        private String endDate;

        /**
         * The id is numeric text, so parse it before any numeric use.
         */
        public String getId() { return id; }

        /**
         * filmName is the label shown for the coupon.
         */
        public String getFilmName() { return filmName; }

        public String getStartDate() { return startDate; }

        public String getEndDate() { return endDate; }
    }
}
