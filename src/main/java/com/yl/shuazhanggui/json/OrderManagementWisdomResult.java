/*
 * Reply listing smart-store orders. The fields match the hotel list, except that isuse means used
 * rather than checked in.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 智慧门店订单列表
 */
public class OrderManagementWisdomResult extends Result {
    private List<OrderManagementWisdomListFields> lists;

    public List<OrderManagementWisdomListFields> getLists() { return lists; }

    public static class OrderManagementWisdomListFields {
        private String orderid;
        private String name;
        private String time;
        /**
         * Price and time are strings as sent.
         */
        private String price;
        /** 0未付款 1已付款 */
        private String paid;
        /** 0未使用 1已使用 */
        private String isuse;

        public String getOrderid() { return orderid; }

        public String getName() { return name; }

        public String getTime() { return time; }

        public String getPrice() { return price; }

        public String getPaid() { return paid; }

        public String getIsuse() { return isuse; }
    }
}
