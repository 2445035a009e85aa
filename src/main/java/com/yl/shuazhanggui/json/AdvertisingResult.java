/*
 * Carries the home advert reply: an int code and one advert with an image address, a title and a
 * link.
 */
package com.yl.shuazhanggui.json;

/**
 * 首页广告：code 为 1000 时 data 有效
 */
public class AdvertisingResult {
    private int code;
    /**
     * Read this only after the code check, since it can be null.
     */
    private Data data;

    public int getCode() { return code; }

    public Data getData() { return data; }

    public static class Data {
        /** 图片地址 */
        private String pic;
        private String title;
        /** 点击后打开的网页 */
        private String url;

        public String getPic() { return pic; }

        public String getTitle() { return title; }

        public String getUrl() { return url; }
    }
}
