/*
 * Reply for one hotel order: an int status and, when it is 1, info with payment, guest, room and
 * stay dates. The class does not extend Result and relies on status rather than a result code.
 */
package com.yl.shuazhanggui.json;

/**
 * 酒店订单详情（status 为 1 时 info 有效）
 */
public class HotelsDetailsPageResult {
    private int status;
    private HotelsInfo info;

    public int getStatus() { return status; }

    public HotelsInfo getInfo() { return info; }

    public static class HotelsInfo {
        private String orderid;
        /** 0未付款 1已付款 */
        private String paid;
        /** 下单时间（秒） */
        private String time;
        /**
         * Price, counts and dates are all strings as sent, so parse them before any arithmetic or
         * comparison.
         */
        private String price;
        /** 1支付宝 4会员卡 5微信 */
        private String paymode;
        private String name;
        private String tel;
        /** 房型 */
        private String housename;
        /** 间数 */
        private String nums;
        /**
         * startdate and enddate bound the stay.
         */
        private String startdate;
        private String enddate;
        private String channel_way;

        public String getOrderid() { return orderid; }

        public String getPaid() { return paid; }

        public String getTime() { return time; }

        public String getPrice() { return price; }

        public String getPaymode() { return paymode; }

        public String getName() { return name; }

        public String getTel() { return tel; }

        public String getHousename() { return housename; }

        public String getNums() { return nums; }

        public String getStartdate() { return startdate; }

        public String getEnddate() { return enddate; }

        public String getChannel_way() { return channel_way; }
    }
}
