/*
 * Reply for a group's mass sends this month: the counts of coupon and message sends, plus the
 * items already sent.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 分组本月群发情况：卡券次数、消息次数和已发内容
 */
public class GroupSendInformationResult extends Result {
    /** 本月已发卡券次数 */
    private String card_num;
    /** 本月已发消息次数 */
    private String mpnews_num;
    /**
     * Each item's type separates a coupon from a message.
     */
    private List<Lists> lists;

    /**
     * The counts are strings, not ints.
     */
    public String getCard_num() { return card_num; }

    public String getMpnews_num() { return mpnews_num; }

    public List<Lists> getLists() { return lists; }

    public static class Lists {
        /** wxcard 卡券，其它为消息 */
        private String type;
        private String title;

        public String getType() { return type; }

        public String getTitle() { return title; }
    }
}
