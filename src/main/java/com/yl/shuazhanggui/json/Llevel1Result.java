/*
 * Reply with top-level product categories as id and name pairs, in the same shape as the
 * second-level list.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 商品一级分类列表
 */
public class Llevel1Result extends Result {
    private List<Lists> lists;

    public List<Lists> getLists() { return lists; }

    public static class Lists {
        /** 分类ID */
        private String id;
        /** 分类名称 */
        private String name;

        public String getId() { return id; }

        public String getName() { return name; }
    }
}
