/*
 * Reply with member card records. One row type serves two kinds of record: consumption and
 * recharge rows use number, price, createtime and paid, and points rows use cat, score and time.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 在线会员卡消费 / 充值 / 积分记录
 */
public class RechagerResult extends Result {
    private List<RechagerFields> lists;

    public List<RechagerFields> getLists() { return lists; }

    public static class RechagerFields {
        /** 会员卡号 */
        private String number;
        /**
         * Amounts, times and the signed score are all strings as sent.
         */
        private String price;
        private String createtime;
        /** 交易状态 */
        private String paid;
        /** 积分记录：类型、积分（带正负号）、时间 */
        private String cat;
        private String score;
        private String time;

        public String getNumber() { return number; }

        public String getPrice() { return price; }

        public String getCreatetime() { return createtime; }

        public String getPaid() { return paid; }

        public String getCat() { return cat; }

        public String getScore() { return score; }

        public String getTime() { return time; }
    }
}
