/*
 * Response bean holding, in an inner Data object, five strings: merchant_name, bank_name,
 * account_code, bank_id and bank_logo.
 */
package com.yl.shuazhanggui.json;

public class BankCardInformationResult extends Result  {

    /**
     * Null until setData is called; getData returns whatever was stored.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so creating it with new needs an enclosing
     * BankCardInformationResult.
     */
    public class Data  {
        private String merchant_name;
        private String bank_name;
        /**
         * All five values are stored and returned unchanged, with no validation.
         */
        private String account_code;
        private String bank_id;
        private String bank_logo;

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setAccount_code(String account_code) {
            this.account_code = account_code;
        }

        public String getAccount_code() {
            return account_code;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getBank_id() {
            return bank_id;
        }

        /**
         * bank_logo is only a string here; nothing loads or checks it.
         */
        public void setBank_logo(String bank_logo) {
            this.bank_logo = bank_logo;
        }

        public String getBank_logo() {
            return bank_logo;
        }
    }

}
