/*
 * Reply for the daily settlement: resultCode and resultMsg, then resultData with per-module
 * totals, member totals and receipt text. Each module has a total money and count, plus a detail
 * list whose rows give one payment method with its own money and count. orderPrint holds text
 * ready for printing.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 日结单（checkstand/v3/orderdaylist）：按模块（payclient 各支付方式、paySelf 自助支付）汇总，
 * 另有会员汇总与可打印的小票
 */
public class DailyListingResultNew {
    private String resultCode;
    private String resultMsg;
    private ResultDataBean resultData;

    public String getResultCode() { return resultCode; }

    public String getResultMsg() { return resultMsg; }

    public ResultDataBean getResultData() { return resultData; }

    public static class ResultDataBean {
        /**
         * One entry per module code; its detaillist rows break down the module's money and count.
         */
        private List<ModuleBean> module;
        private MemberInfoBean memberInfo;
        private List<OrderPrintBean> orderPrint;

        public List<ModuleBean> getModule() { return module; }

        public MemberInfoBean getMemberInfo() { return memberInfo; }

        public List<OrderPrintBean> getOrderPrint() { return orderPrint; }

        public static class ModuleBean {
            /** payclient / paySelf */
            private String modeCode;
            /**
             * Money amounts are strings while counts are ints, so totals must be parsed before any
             * arithmetic.
             */
            private String money;
            private int count;
            private List<DetaillistBean> detaillist;

            public String getModeCode() { return modeCode; }

            public String getMoney() { return money; }

            public int getCount() { return count; }

            public List<DetaillistBean> getDetaillist() { return detaillist; }

            /**
             * Each row carries the money and count for one payment method within its module.
             */
            public static class DetaillistBean {
                /** 支付方式：1微信 2、4支付宝 6京东 7刷卡 9QQ */
                private String payclient;
                /** 自助支付：wx / alipay */
                private String paySelf;
                private String money;
                /**
                 * A row count is an int, like the module count.
                 */
                private int count;

                public String getPayclient() { return payclient; }

                public String getPaySelf() { return paySelf; }

                public String getMoney() { return money; }

                public int getCount() { return count; }
            }
        }

        public static class MemberInfoBean {
            /** 会员消费 */
            private String memberpay;
            /** 会员充值 */
            private String memberRecharge;
            /** 积分充值 */
            private String score;

            public String getMemberpay() { return memberpay; }

            public String getMemberRecharge() { return memberRecharge; }

            public String getScore() { return score; }
        }

        public static class OrderPrintBean {
            /**
             * One printable receipt text; the list may hold several of them.
             */
            private String printstr;

            public String getPrintstr() { return printstr; }
        }
    }
}
