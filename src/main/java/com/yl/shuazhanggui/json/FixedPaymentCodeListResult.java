/*
 * Reply listing fixed-amount payment codes, each with an id, an amount and a name.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 固定金额收款码列表
 */
public class FixedPaymentCodeListResult extends Result {
    private List<Lists> lists;

    public List<Lists> getLists() { return lists; }

    public static class Lists {
        private String id;
        /** 金额（元） */
        private String money;
        private String name;

        public String getId() { return id; }

        public String getMoney() { return money; }

        public String getName() { return name; }
    }
}
