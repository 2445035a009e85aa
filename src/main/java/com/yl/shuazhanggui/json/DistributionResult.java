/*
 * Reply with the customer distribution groups, each with an id, a name, a head count and a display
 * flag.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 顾客分布（购买时间、消费金额、购买频次、周期、高价值顾客等分组）
 */
public class DistributionResult extends Result {
    private List<Category> category;

    public List<Category> getCategory() { return category; }

    public static class Category {
        /** 分组ID */
        private int category_id;
        private String category_name;
        /** 分组人数 */
        private int category_num;
        /** 1 显示 */
        private String category_state;

        public int getCategory_id() { return category_id; }

        public String getCategory_name() { return category_name; }

        public int getCategory_num() { return category_num; }

        /**
         * The display flag is a string, so compare it with "1" as text, not as a number.
         */
        public String getCategory_state() { return category_state; }
    }
}
