/*
 * Reply with a fan's membership card: balance, points, mobile, card code and openid.
 */
package com.yl.shuazhanggui.json;

/**
 * 粉丝的会员卡信息，data 为空表示还不是会员
 */
public class FanInformationResult extends Result {
    /**
     * Callers must null-check this before reading any card field.
     */
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /** 余额 */
        private String balance;
        /** 积分 */
        private String score;
        private String mobile;
        /** 会员卡号 */
        private String code;
        private String openid;

        /**
         * Balance and points are strings as sent.
         */
        public String getBalance() { return balance; }

        public String getScore() { return score; }

        public String getMobile() { return mobile; }

        public String getCode() { return code; }

        public String getOpenid() { return openid; }
    }
}
