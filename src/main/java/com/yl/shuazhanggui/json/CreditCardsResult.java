package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * Response listing stored credit cards, one Cards entry each.
 */
public class CreditCardsResult extends Result {
    /**
     * The field shares its name, capital C included, with the nested Cards class.
     */
    private List<Cards> Cards;

    /**
     * @param Cards The Cards to set
     */
    public void setCards( List<com.yl.shuazhanggui.json.CreditCardsResult.Cards> Cards ) {
        // The fully qualified type names the same nested Cards class that the getter uses.
        this.Cards = Cards;
    }

    /**
     * @return the Cards
     */
    public List<Cards> getCards() {
        return Cards;
    }

    /**
     * Non-static inner class tied to an enclosing CreditCardsResult.
     */
    public class Cards {
        /**  信用卡id  **/
        private int id;
        /**  商家编号  **/
        private String merchant_num;
        /**  card cvv2  **/
        private String cnv;
        /**  手机号  **/
        private String mobile;
        /**  卡号  **/
        private String payCardNo;
        /**  账户名  **/
        private String accountName;
        /**  2位月份,不足两位前面补0  **/
        private String effectiveMonth;
        /**  身份证号  **/
        private String idCard;
        /**  4位年份  **/
        private String effectiveYear;
        private String union_id;
        private String bankName;

        /**
         * @param id The id to set
         */
        public void setId( int id ) {
            // An int that reads 0 until set. union_id is a separate string field and is not
            // derived from it.
            this.id = id;
        }

        /**
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * @param merchant_num The merchant_num to set
         */
        public void setMerchant_num( String merchant_num ) {
            this.merchant_num = merchant_num;
        }

        /**
         * @return the merchant_num
         */
        public String getMerchant_num() {
            return merchant_num;
        }

        /**
         * @param cnv The cnv to set
         */
        public void setCnv( String cnv ) {
            // cnv, payCardNo, idCard and mobile are all plain strings, with no length or format
            // check here.
            this.cnv = cnv;
        }

        /**
         * @return the cnv
         */
        public String getCnv() {
            return cnv;
        }

        /**
         * @param mobile The mobile to set
         */
        public void setMobile( String mobile ) {
            this.mobile = mobile;
        }

        /**
         * @return the mobile
         */
        public String getMobile() {
            return mobile;
        }

        /**
         * @param payCardNo The payCardNo to set
         */
        public void setPayCardNo( String payCardNo ) {
            this.payCardNo = payCardNo;
        }

        /**
         * @return the payCardNo
         */
        public String getPayCardNo() {
            return payCardNo;
        }

        /**
         * @param accountName The accountName to set
         */
        public void setAccountName( String accountName ) {
            this.accountName = accountName;
        }

        /**
         * @return the accountName
         */
        public String getAccountName() {
            return accountName;
        }

        /**
         * @param effectiveMonth The effectiveMonth to set
         */
        public void setEffectiveMonth( String effectiveMonth ) {
            // Two-digit text keeps the leading zero. March is "03", which an int would turn into
            // 3.
            this.effectiveMonth = effectiveMonth;
        }

        /**
         * @return the effectiveMonth
         */
        public String getEffectiveMonth() {
            return effectiveMonth;
        }

        /**
         * @param idCard The idCard to set
         */
        public void setIdCard( String idCard ) {
            this.idCard = idCard;
        }

        /**
         * @return the idCard
         */
        public String getIdCard() {
            return idCard;
        }

        /**
         * @param effectiveYear The effectiveYear to set
         */
        public void setEffectiveYear( String effectiveYear ) {
            // Four-digit text. Together with effectiveMonth it gives the expiry, and neither value
            // is range-checked here.
            this.effectiveYear = effectiveYear;
        }

        /**
         * @return the effectiveYear
         */
        public String getEffectiveYear() {
            return effectiveYear;
        }

        /**
         * @param union_id The union_id to set
         */
        public void setUnion_id( String union_id ) {
            this.union_id = union_id;
        }

        /**
         * @return the union_id
         */
        public String getUnion_id() {
            return union_id;
        }

        /**
         * @param bankName The bankName to set
         */
        public void setBankName( String bankName ) {
            this.bankName = bankName;
        }

        /**
         * @return the bankName
         */
        public String getBankName() {
            return bankName;
        }

    }

}
