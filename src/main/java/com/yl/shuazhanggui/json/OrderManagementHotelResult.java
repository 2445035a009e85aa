/*
 * Reply listing hotel orders with id, guest name, time, price, a payment flag and a check-in flag.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 酒店订单列表
 */
public class OrderManagementHotelResult extends Result {
    private List<OrderManagementHotelListFields> lists;

    public List<OrderManagementHotelListFields> getLists() { return lists; }

    public static class OrderManagementHotelListFields {
        private String orderid;
        private String name;
        private String time;
        /**
         * Price and time are strings as sent.
         */
        private String price;
        /** 0未付款 1已付款 */
        private String paid;
        /** 0未入住 1已入住 */
        private String isuse;

        public String getOrderid() { return orderid; }

        public String getName() { return name; }

        public String getTime() { return time; }

        public String getPrice() { return price; }

        public String getPaid() { return paid; }

        public String getIsuse() { return isuse; }
    }
}
