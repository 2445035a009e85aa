/*
 * Models a member-list reply that puts the list itself under result_msg, so it does not extend the
 * common reply type.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 微信会员卡会员名录，名录放在 result_msg 里
 */
public class WeChatCardMemberResult {
    private boolean is_success;
    private List<Result_msg> result_msg;

    public boolean is_success() { return is_success; }

    public List<Result_msg> getResult_msg() { return result_msg; }

    public static class Result_msg {
        private String name;
        /** 1 已激活 */
        private String status;
        private String openid;

        public String getName() { return name; }

        /**
         * Text, so compare it with the string "1" rather than a number.
         */
        public String getStatus() { return status; }

        public String getOpenid() { return openid; }
    }
}
