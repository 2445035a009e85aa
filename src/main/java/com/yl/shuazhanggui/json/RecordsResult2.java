/*
 * Holds a response made of a result code, a message and a data section, all set and read through
 * plain accessors with no validation or derived values. The data section, ResultDataBean, groups a
 * member summary, an attach pair, an order list and two stats maps. The maps are raw HashMaps
 * whose getters return them typed as HashMap<String, LinkedTreeMap>, so the value type is only
 * checked when a caller reads an entry as that type. Every getter returns the stored reference, so
 * any list or map it hands out is shared with the holder.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.List;

public class RecordsResult2 {

    /**
     * resultCode and resultMsg are kept as Strings exactly as set, so a numeric code must be
     * parsed by the caller; both stay null until set.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * Stays null until setResultData is called, so callers reading nested data must check it
     * first.
     */
    private ResultDataBean resultData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Both counts are ints and read 0 when never set, so a missing count looks the same as a real
     * zero. memberRecharge is a double, so sums are held in binary floating point and may not be
     * exact: 0.1 + 0.2 gives 0.30000000000000004.
     */
    public static class MemberStatBean {

        private int cardCount;
        private int memberCount;
        private double memberRecharge;

        public double getMemberRecharge() {
            return memberRecharge;
        }

        public void setMemberRecharge(double memberRecharge) {
            this.memberRecharge = memberRecharge;
        }

        public int getCardCount() {
            return cardCount;
        }

        public void setCardCount(int cardCount) {
            this.cardCount = cardCount;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }
    }

    /**
     * Container for the data section; its five fields are independent of one another, and any
     * field left unset stays null.
     */
    public static class ResultDataBean {

        private AttachBean attach;
        /**
         * Declared raw, so a map with any key and value types can be stored; the getters narrow
         * the type only at compile time.
         */
        private HashMap orderStat;
        private HashMap typeStat;
        private MemberStatBean memberStat;
        private List<OrderListBean> orderList;

        public MemberStatBean getMemberStat() {
            return memberStat;
        }

        public void setMemberStat(MemberStatBean memberStat) {
            this.memberStat = memberStat;
        }

        /**
         * Returns the raw field as HashMap<String, LinkedTreeMap> through an unchecked conversion,
         * so no check happens here. A value that is not a LinkedTreeMap throws ClassCastException
         * only when a caller assigns it to that type, as in LinkedTreeMap m =
         * getTypeStat().get("x").
         */
        public HashMap<String, LinkedTreeMap> getTypeStat() {
            return typeStat;
        }

        /**
         * Takes a raw HashMap, so a caller can pass a map of any key and value types without a
         * warning at the call site.
         */
        public void setTypeStat(HashMap typeStat) {
            this.typeStat = typeStat;
        }

        public AttachBean getAttach() {
            return attach;
        }

        public void setAttach(AttachBean attach) {
            this.attach = attach;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * Applies the same unchecked narrowing as getTypeStat, here to orderStat.
         */
        public HashMap<String, LinkedTreeMap> getOrderStat() {
            return orderStat;
        }

        public void setOrderStat(HashMap orderStat) {
            this.orderStat = orderStat;
        }

        /**
         * lastShard and lastId are set separately and nothing ties them together; lastId is an int
         * that reads 0 when unset, and lastShard reads null.
         */
        public static class AttachBean {

            private String lastShard;
            private int lastId;

            public int getLastId() {
                return lastId;
            }

            public void setLastId(int lastId) {
                this.lastId = lastId;
            }

            public String getLastShard() {
                return lastShard;
            }

            public void setLastShard(String lastShard) {
                this.lastShard = lastShard;
            }
        }



        /**
         * The counts and fees are Strings, so a sum needs parsing first, for example
         * Double.parseDouble("12.50") before adding. The card and member fields are typed Object,
         * so they accept any value, and callers must check the runtime type before casting.
         */
        public static class OrderStatBean {

            private String payCount;
            private String totalFee;
            private String refundCount;
            private String refundFee;
            private String freezeCount;
            private String freezeFee;
            private String unFreezeCount;
            private String unFreezeFee;
            private Object cardFee;
            private Object cardCount;
            private Object memberFee;
            private Object memberCount;

            public String getPayCount() {
                return payCount;
            }

            public void setPayCount(String payCount) {
                this.payCount = payCount;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public String getRefundCount() {
                return refundCount;
            }

            public void setRefundCount(String refundCount) {
                this.refundCount = refundCount;
            }

            public String getRefundFee() {
                return refundFee;
            }

            public void setRefundFee(String refundFee) {
                this.refundFee = refundFee;
            }

            public String getFreezeCount() {
                return freezeCount;
            }

            public void setFreezeCount(String freezeCount) {
                this.freezeCount = freezeCount;
            }

            public String getFreezeFee() {
                return freezeFee;
            }

            public void setFreezeFee(String freezeFee) {
                this.freezeFee = freezeFee;
            }

            public String getUnFreezeCount() {
                return unFreezeCount;
            }

            public void setUnFreezeCount(String unFreezeCount) {
                this.unFreezeCount = unFreezeCount;
            }

            public String getUnFreezeFee() {
                return unFreezeFee;
            }

            public void setUnFreezeFee(String unFreezeFee) {
                this.unFreezeFee = unFreezeFee;
            }

            public Object getCardFee() {
                return cardFee;
            }

            public void setCardFee(Object cardFee) {
                this.cardFee = cardFee;
            }

            public Object getCardCount() {
                return cardCount;
            }

            public void setCardCount(Object cardCount) {
                this.cardCount = cardCount;
            }

            public Object getMemberFee() {
                return memberFee;
            }

            public void setMemberFee(Object memberFee) {
                this.memberFee = memberFee;
            }

            public Object getMemberCount() {
                return memberCount;
            }

            public void setMemberCount(Object memberCount) {
                this.memberCount = memberCount;
            }
        }

        /**
         * One order row. orderType, payClient and status are plain ints whose meaning is not
         * defined here; each reads 0 when unset, so a 0 cannot be told apart from a missing value.
         * totalFee and transStart are Strings and need parsing before any arithmetic or date
         * comparison.
         */
        public static class OrderListBean {

            private String orderTitle;
            private String orderNum;
            private String merchantNum;
            private int orderType;
            private int payClient;
            private String totalFee;
            private String transStart;
            private int status;
            private String remark;
            /**
             * Holds another order number as a String; nothing here checks that it matches any row
             * in orderList.
             */
            private String orderNumParent;

            public String getOrderTitle() {
                return orderTitle;
            }

            public void setOrderTitle(String orderTitle) {
                this.orderTitle = orderTitle;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getMerchantNum() {
                return merchantNum;
            }

            public void setMerchantNum(String merchantNum) {
                this.merchantNum = merchantNum;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public int getPayClient() {
                return payClient;
            }

            public void setPayClient(int payClient) {
                this.payClient = payClient;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public String getTransStart() {
                return transStart;
            }

            public void setTransStart(String transStart) {
                this.transStart = transStart;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getOrderNumParent() {
                return orderNumParent;
            }

            public void setOrderNumParent(String orderNumParent) {
                this.orderNumParent = orderNumParent;
            }
        }
    }

    /**
     * cashierNum, channelId and payClient are Object, so their runtime type depends on what was
     * assigned. The fee and count fields are Strings, and orderType is an int that defaults to 0.
     */
    public static class TypeStatOrderDetail {

        private Object cashierNum;
        private Object channelId;
        private String inputFee;
        private Object payClient;
        private String discountFee;
        private String orderCount;
        private int orderType;
        private String totalFee;
        private String rateFee;

        public Object getCashierNum() {
            return cashierNum;
        }

        public void setCashierNum(Object cashierNum) {
            this.cashierNum = cashierNum;
        }

        public Object getPayClient() {
            return payClient;
        }

        public void setPayClient(Object payClient) {
            this.payClient = payClient;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public Object getChannelId() {
            return channelId;
        }

        public void setChannelId(Object channelId) {
            this.channelId = channelId;
        }

        public String getInputFee() {
            return inputFee;
        }

        public void setInputFee(String inputFee) {
            this.inputFee = inputFee;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getRateFee() {
            return rateFee;
        }

        public void setRateFee(String rateFee) {
            this.rateFee = rateFee;
        }

        public String getDiscountFee() {
            return discountFee;
        }

        public void setDiscountFee(String discountFee) {
            this.discountFee = discountFee;
        }
    }
}
