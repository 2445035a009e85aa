/*
 * Holds the parsed reply of the coupon query and cancel requests: resultCode, resultMsg and one
 * coupon in resultData. DykqDetail treats a reply as usable only when resultCode is SUCCESS and
 * resultData is non-null, and reads couponState to decide the shown state.
 */
package com.yl.shuazhanggui.dykq;

/**
 * 抖音卡券核销、撤销、查询的结果：resultData 为这张卡券
 */
public class HexiaoResult {
    private String resultCode;
    private String resultMsg;
    private Data resultData;

    public String getResultCode() { return resultCode; }

    public String getResultMsg() { return resultMsg; }

    public Data getResultData() { return resultData; }

    /**
     * Every field of the coupon is a string, the state and amount included, so checks compare text
     * such as "1".
     */
    public static class Data {
        private String verifyToken;
        /** 卡券原始券码 */
        private String originCode;
        private String title;
        /** JSON 文本，coupon_pay_amount 单位为分 */
        private String amount;
        /** 0初始 1已撤销核销 2已核销 */
        private String couponState;
        /** 核销时间 */
        private String couponTime;
        /**
         * DykqDetail shows orderId and cashierNum exactly as received.
         */
        private String orderId;
        private String cashierNum;

        public String getVerifyToken() { return verifyToken; }

        public String getOriginCode() { return originCode; }

        public String getTitle() { return title; }

        public String getAmount() { return amount; }

        public String getCouponState() { return couponState; }

        public String getCouponTime() { return couponTime; }

        public String getOrderId() { return orderId; }

        public String getCashierNum() { return cashierNum; }
    }
}
