/*
 * Reply with today's new members: a total count and a list of names with their activation status.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 今日新增会员
 */
public class IncreasedMemberResult extends Result {
    /** 新增会员总数 */
    private int recordcount;
    private List<IncreasedMember> lists;

    public int getRecordcount() { return recordcount; }

    public List<IncreasedMember> getLists() { return lists; }

    public static class IncreasedMember {
        private String name;
        /** 0未激活 */
        private String status;

        public String getName() { return name; }

        /**
         * The status is a string, so compare it with "0" as text to find inactive members.
         */
        public String getStatus() { return status; }
    }
}
