/*
 * Reply listing product brands as id and name pairs, with the common fields inherited from Result.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 商品品牌列表
 */
public class ChooseBrandResult extends Result {
    private List<Lists> lists;

    public List<Lists> getLists() { return lists; }

    public static class Lists {
        /** 品牌ID */
        private String id;
        /** 品牌名称 */
        private String name;

        public String getId() { return id; }

        public String getName() { return name; }
    }
}
