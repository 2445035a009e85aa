/*
 * Holds a list of withdrawal records. Each RespBody carries an order number, a transaction serial
 * number, the requested and actual amounts, the fee, a status code and the receiving bank account.
 * The class adds only the data list to what it inherits from Result, and its getter and setter
 * pass that list reference through unchanged. Every RespBody value is a string, amounts included,
 * so numeric work and reading the status fall to the caller.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class HuiFuPresentQueryResult extends Result {
    /**
     * Null until setData runs, so callers check it before iterating.
     */
    private List<RespBody> data;

    public List<RespBody> getData() {
        return data;
    }

    public void setData(List<RespBody> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing HuiFuPresentQueryResult
     * and needs an outer instance to be created.
     */
    public class RespBody {
        private String merchant_num;
        private String trans_time;
        private String merOrdId;//商户订单号
        private String transSeqId;//交易流水号
        /**
         * cashOutAmt, relCashOutAmt and cashOutFee are stored independently. Nothing here checks
         * that the actual amount equals the requested amount minus the fee.
         */
        private String cashOutAmt;//提现申请金额
        private String relCashOutAmt;//提现实际金额
        private String cashOutFee;//提现手续费
        /**
         * The stored value is not checked against the listed codes, so any string, or null, can
         * appear.
         */
        private String cashOutStat;//提现状态(CI, 提现申请; UN, 审核未通过; FI, 提现成功; MI, 提现失败)
        private String bank_code;//银行编码
        private String bank_name;//银行名称
        private String account_code;//提现收款账户

        public String getMerchant_num() {
            return merchant_num;
        }

        public void setMerchant_num(String merchant_num) {
            this.merchant_num = merchant_num;
        }

        public String getTrans_time() {
            return trans_time;
        }

        public void setTrans_time(String trans_time) {
            this.trans_time = trans_time;
        }

        public String getMerOrdId() {
            return merOrdId;
        }

        public void setMerOrdId(String merOrdId) {
            this.merOrdId = merOrdId;
        }

        public String getTransSeqId() {
            return transSeqId;
        }

        public void setTransSeqId(String transSeqId) {
            this.transSeqId = transSeqId;
        }

        public String getCashOutAmt() {
            return cashOutAmt;
        }

        public void setCashOutAmt(String cashOutAmt) {
            this.cashOutAmt = cashOutAmt;
        }

        public String getRelCashOutAmt() {
            return relCashOutAmt;
        }

        public void setRelCashOutAmt(String relCashOutAmt) {
            this.relCashOutAmt = relCashOutAmt;
        }

        public String getCashOutFee() {
            return cashOutFee;
        }

        public void setCashOutFee(String cashOutFee) {
            this.cashOutFee = cashOutFee;
        }

        public String getCashOutStat() {
            return cashOutStat;
        }

        public void setCashOutStat(String cashOutStat) {
            this.cashOutStat = cashOutStat;
        }

        public String getBank_code() {
            return bank_code;
        }

        public void setBank_code(String bank_code) {
            this.bank_code = bank_code;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getAccount_code() {
            return account_code;
        }

        public void setAccount_code(String account_code) {
            this.account_code = account_code;
        }
    }
}
