/*
 * Holds an order-detail reply in three levels: an outer object with a result code and message, a
 * ResultDataBean, and inside that one OrderBean plus a list of OrderRelateListBean entries. Every
 * member is a plain getter or setter over a private field, except getPosFreezeTxt, which stores
 * its text in Base64 form and decodes it on each read. Nothing here checks that the code, message
 * and data agree, or that the related entries refer to the main order. Amounts stay as strings, so
 * any arithmetic happens in calling code.
 */
package com.yl.shuazhanggui.json;

import android.util.Base64;

import java.util.List;

public class OrderDetaiInfoResult {

    private String resultCode;
    private String resultMsg;
    /**
     * Null until set, and no method here creates it, so readers must check it, and the order and
     * list inside it, before use.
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

    public static class ResultDataBean {

        private OrderBean order;
        /**
         * May be null or empty; the entries are separate objects from the main order and no link
         * between them is checked.
         */
        private List<OrderRelateListBean> orderRelateList;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public List<OrderRelateListBean> getOrderRelateList() {
            return orderRelateList;
        }

        public void setOrderRelateList(List<OrderRelateListBean> orderRelateList) {
            this.orderRelateList = orderRelateList;
        }

        /**
         * Main order record. Its getters and setters appear above the fields they use, which Java
         * allows because members may refer to fields declared later in the class body.
         */
        public static class OrderBean {

            public String getTransBizCode() {
                return transBizCode;
            }

            public String getTransTime() {
                return transTime;
            }

            public void setTransTime(String transTime) {
                this.transTime = transTime;
            }

            public String getTransBuyerId() {
                return transBuyerId;
            }

            public void setTransBuyerId(String transBuyerId) {
                this.transBuyerId = transBuyerId;
            }

            public void setTransBizCode(String transBizCode) {
                this.transBizCode = transBizCode;
            }



            private String transTime;
            private String transBuyerId;
            private String transBizCode;

            private String  dataExtra;

            public String getOrderNumChannel() {
                return orderNumChannel;
            }

            public void setOrderNumChannel(String orderNumChannel) {
                this.orderNumChannel = orderNumChannel;
            }

            private String orderNumChannel;
            /**
             * Starts as an empty string so that getPosFreezeTxt, which calls getBytes on the field
             * without a null check, does not throw when the setter is never called; passing null
             * to the setter brings that throw back.
             */
            private String posFreezeTxt = "";



            /**
             * Returns the decoded text, not the stored form: the field's bytes in the platform
             * charset (UTF-8 on Android) go through Base64.decode with DEFAULT flags and are
             * rebuilt as a String, so a stored "aGk=" reads back as "hi". The work repeats on
             * every call, malformed Base64 makes decode throw IllegalArgumentException, and
             * passing the result back to setPosFreezeTxt would store plain text that the next read
             * tries to decode again.
             */
            public String getPosFreezeTxt() {
                return new String(Base64.decode(posFreezeTxt.getBytes(), Base64.DEFAULT));

            }

            /**
             * Takes the encoded form as is; nothing is encoded or validated on the way in.
             */
            public void setPosFreezeTxt(String posFreezeTxt) {
                this.posFreezeTxt = posFreezeTxt;
            }

            private String orderNum;
            private String cashierNum;
            private String merchantNum;
            /**
             * Primitive ints read as 0 until set, so an unset orderType, payClient or status
             * cannot be told apart from a real 0.
             */
            private int orderType;
            private int payClient;
            /**
             * Kept exactly as set; nothing here parses or checks these amounts, so parsing and
             * rounding belong to the caller.
             */
            private String totalFee;
            private String refundFee;
            private String transStart;
            private String orderTitle;
            private int status;
            private String remark;

            public String getCashierNum() {
                return cashierNum;
            }

            public void setCashierNum(String cashierNum) {
                this.cashierNum = cashierNum;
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

            public String getRefundFee() {
                return refundFee;
            }

            public void setRefundFee(String refundFee) {
                this.refundFee = refundFee;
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

            public String getOrderTitle() {
                return orderTitle;
            }

            public void setOrderTitle(String orderTitle) {
                this.orderTitle = orderTitle;
            }

            public String getDataExtra() {
                return dataExtra;
            }

            public void setDataExtra(String dataExtra) {
                this.dataExtra = dataExtra;
            }
        }

        /**
         * Related-order entry with fewer fields than OrderBean: it adds token but has no
         * cashierNum, refundFee, remark, transaction or freeze fields, so code showing both kinds
         * cannot expect those values here.
         */
        public static class OrderRelateListBean {

            private String token;
            private String orderNum;
            private String merchantNum;
            private int orderType;
            private int payClient;
            private String totalFee;
            private String transStart;

            private int status;
            private String orderTitle;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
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

            public String getOrderTitle() {
                return orderTitle;
            }

            public void setOrderTitle(String orderTitle) {
                this.orderTitle = orderTitle;
            }
        }
    }
}
