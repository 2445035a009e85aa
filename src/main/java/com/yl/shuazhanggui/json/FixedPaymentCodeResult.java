/*
 * Reply with one fixed-amount payment code: its image address, encoded content, amount and name.
 */
package com.yl.shuazhanggui.json;

/**
 * 一个固定金额收款码
 */
public class FixedPaymentCodeResult extends Result {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /** 二维码图片地址 */
        private String ewm;
        /** 二维码内容 */
        private String href_url;
        /**
         * The amount and name are text as sent by the server.
         */
        private String money;
        private String name;

        public String getEwm() { return ewm; }

        public String getHref_url() { return href_url; }

        public String getMoney() { return money; }

        public String getName() { return name; }
    }
}
