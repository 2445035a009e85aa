/*
 * Reply listing products with id, image, name, price and stock; all five are strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 商品列表
 */
public class ListGoodsResult extends Result {
    private List<Lists> lists;

    public List<Lists> getLists() { return lists; }

    public static class Lists {
        /** 商品ID */
        private String id;
        /** 商品图片 */
        private String logourl;
        private String name;
        /**
         * Price and stock are text, so parse them before any arithmetic.
         */
        private String price;
        /** 库存 */
        private String num;

        public String getId() { return id; }

        public String getLogourl() { return logourl; }

        public String getName() { return name; }

        public String getPrice() { return price; }

        public String getNum() { return num; }
    }
}
