/*
 * Holds the details for a withdrawal (提现): the receiving bank account (account_code, bank_name,
 * bank_code), the fee, a count of withdrawals left today, and a list of sub-account records held
 * as AcctInfoListBean. It extends Result, so it also carries whatever Result defines. Every member
 * is a plain field whose getter and setter store and return values unchanged. Nothing converts or
 * validates them, so callers get nulls and raw strings exactly as they were set.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class HuiFuPresentInformationResult extends Result{

    private String account_code;
    private String bank_name;
    private String service_fee;//提现手续费
    private String bank_code;//银行编码
    /**
     * A primitive int reads 0 when it is never set, so an absent value and zero remaining
     * withdrawals look the same to callers.
     */
    private int getcashlog;//一次性账号 今日剩余提现次数
    /**
     * Null until set. getAcctInfoList returns this same list object, so a caller that modifies it
     * changes this result's state.
     */
    private List<AcctInfoListBean> acctInfoList;

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public int getGetcashlog() {
        return getcashlog;
    }

    public void setGetcashlog(int getcashlog) {
        this.getcashlog = getcashlog;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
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

    public List<AcctInfoListBean> getAcctInfoList() {
        return acctInfoList;
    }

    public void setAcctInfoList(List<AcctInfoListBean> acctInfoList) {
        this.acctInfoList = acctInfoList;
    }

    /**
     * A static nested class, so an instance needs no enclosing HuiFuPresentInformationResult. Each
     * instance describes one sub-account, and every value in it, balances included, is a string.
     */
    public static class AcctInfoListBean {

        private String bagentId;
        private String acctName;//会员子账户名称
        private String acctStat;//会员子账户状态，1：正常、2：冻结、3：睡眠
        private String agentId;
        private String merchName;
        /**
         * avlBal and balanceAmt are separate strings with no link enforced between them. Turning
         * either into a number is left to callers, and either may be null.
         */
        private String avlBal;//余额
        private String balanceAmt;
        private String oemId;
        private String acctType;//会员子账户类型
        private String memberId;

        public String getAvlBal() {
            return avlBal;
        }

        public void setAvlBal(String avlBal) {
            this.avlBal = avlBal;
        }

        public String getBalanceAmt() {
            return balanceAmt;
        }

        public void setBalanceAmt(String balanceAmt) {
            this.balanceAmt = balanceAmt;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAcctStat() {
            return acctStat;
        }

        public void setAcctStat(String acctStat) {
            this.acctStat = acctStat;
        }

        public String getMerchName() {
            return merchName;
        }

        public void setMerchName(String merchName) {
            this.merchName = merchName;
        }

        public String getAcctType() {
            return acctType;
        }

        public void setAcctType(String acctType) {
            this.acctType = acctType;
        }

        public String getMerchShortName() {
            return merchShortName;
        }

        public void setMerchShortName(String merchShortName) {
            this.merchShortName = merchShortName;
        }

        public String getOemId() {
            return oemId;
        }

        public void setOemId(String oemId) {
            this.oemId = oemId;
        }

        public String getBagentId() {
            return bagentId;
        }

        public void setBagentId(String bagentId) {
            this.bagentId = bagentId;
        }

        public String getAcctName() {
            return acctName;
        }

        public void setAcctName(String acctName) {
            this.acctName = acctName;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        /**
         * It is declared after the accessors, but like any Java field it is still usable by
         * getMerchShortName and setMerchShortName above.
         */
        private String merchShortName;

    }
}
