/*
 * Maps an order-detail reply: an integer status and, under info, the order header plus its dishes,
 * each with name, price and quantity. Every order value, including flags, time and amounts, is a
 * string, so callers compare codes as text and parse numbers themselves. The dishes sit one level
 * down, so they are reached through getInfo().getDishlist().getList().
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 智慧门店订单详情（status 为 1 时 info 有效）
 */
public class WisdomDetailsPageResult {
    private int status;
    private WisdomInfo info;

    public int getStatus() { return status; }

    public WisdomInfo getInfo() { return info; }

    public static class WisdomInfo {
        private String orderid;
        /** 0未付款 1已付款 */
        private String paid;
        /** 下单时间（秒） */
        private String time;
        private String price;
        /** 0在线预订 1外卖 2现场点餐 */
        private String takeaway;
        /** 0未就餐 1已就餐 */
        private String isuse;
        /** 1送货上门 2到店自取 */
        private String shiptype;
        private String nums;
        private String name;
        private String tel;
        private String address;
        private String tablenames;
        /**
         * A wrapper whose list field holds the dishes, because the reply nests the array one level
         * down.
         */
        private Dishlist dishlist;

        public String getOrderid() { return orderid; }

        public String getPaid() { return paid; }

        /**
         * Seconds, so multiply by 1000 before building a java.util.Date.
         */
        public String getTime() { return time; }

        public String getPrice() { return price; }

        public String getTakeaway() { return takeaway; }

        public String getIsuse() { return isuse; }

        public String getShiptype() { return shiptype; }

        public String getNums() { return nums; }

        public String getName() { return name; }

        public String getTel() { return tel; }

        public String getAddress() { return address; }

        public String getTablenames() { return tablenames; }

        public Dishlist getDishlist() { return dishlist; }
    }

    public static class Dishlist {
        private List<WisdomList> list;

        public List<WisdomList> getList() { return list; }
    }

    /** 商品 */
    public static class WisdomList {
        private String name;
        private String price;
        private String num;

        public String getName() { return name; }

        public String getPrice() { return price; }

        public String getNum() { return num; }
    }
}
