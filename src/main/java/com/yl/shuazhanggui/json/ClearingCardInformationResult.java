package com.yl.shuazhanggui.json;

/**
 * Response carrying one merchant's clearing configuration together with a rate.
 */
public class ClearingCardInformationResult extends Result {
    private MerchantConfig    merchantConfig;
    /**
     * The rate is kept as text. No range or format is checked here.
     */
    private String            rate;

    /**
     * @param merchantConfig The merchantConfig to set
     */
    public void setMerchantConfig( MerchantConfig merchantConfig ) {
        this.merchantConfig = merchantConfig;
    }

    /**
     * @return the merchantConfig
     */
    public MerchantConfig getMerchantConfig() {
        return merchantConfig;
    }

    /**
     * @param rate The rate to set
     */
    public void setRate( String rate ) {
        this.rate = rate;
    }

    /**
     * @return the rate
     */
    public String getRate() {
        return rate;
    }

    /**
     * Non-static inner class tied to an enclosing ClearingCardInformationResult.
     */
    public class MerchantConfig {
        /**
         * The only numeric field. It reads 0 until set, while every string field stays null.
         */
        private int      id;
        private String   merchant_num;
        /**  （中汇通道标识）  **/
        private String   mid;
        /**  （易生通道标识）  **/
        private String   channel;
        private String   secret;
        private String   merchant_name;
        /**
         * The five settle fields are separate strings. Nothing here checks the card number, ID
         * number or mobile number for length or format.
         */
        private String   settleBankName;
        private String   settleCardNo;
        private String   settleIdCard;
        private String   settleMobile;
        private String   settleName;
        private String   business_id;
        /**  用户来源，必传  （1，钱付通）  **/
        private String   user_source;

        /**
         * @param id The id to set
         */
        public void setId( int id ) {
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
         * @param mid The mid to set
         */
        public void setMid( String mid ) {
            // mid and channel identify the merchant on two different payment channels. Each is
            // stored independently, and either may be null.
            this.mid = mid;
        }

        /**
         * @return the mid
         */
        public String getMid() {
            return mid;
        }

        /**
         * @param channel The channel to set
         */
        public void setChannel( String channel ) {
            this.channel = channel;
        }

        /**
         * @return the channel
         */
        public String getChannel() {
            return channel;
        }

        /**
         * @param secret The secret to set
         */
        public void setSecret( String secret ) {
            // Held as a plain String and returned exactly as stored.
            this.secret = secret;
        }

        /**
         * @return the secret
         */
        public String getSecret() {
            return secret;
        }

        /**
         * @param merchant_name The merchant_name to set
         */
        public void setMerchant_name( String merchant_name ) {
            this.merchant_name = merchant_name;
        }

        /**
         * @return the merchant_name
         */
        public String getMerchant_name() {
            return merchant_name;
        }

        /**
         * @param settleBankName The settleBankName to set
         */
        public void setSettleBankName( String settleBankName ) {
            this.settleBankName = settleBankName;
        }

        /**
         * @return the settleBankName
         */
        public String getSettleBankName() {
            return settleBankName;
        }

        /**
         * @param settleCardNo The settleCardNo to set
         */
        public void setSettleCardNo( String settleCardNo ) {
            this.settleCardNo = settleCardNo;
        }

        /**
         * @return the settleCardNo
         */
        public String getSettleCardNo() {
            return settleCardNo;
        }

        /**
         * @param settleIdCard The settleIdCard to set
         */
        public void setSettleIdCard( String settleIdCard ) {
            this.settleIdCard = settleIdCard;
        }

        /**
         * @return the settleIdCard
         */
        public String getSettleIdCard() {
            return settleIdCard;
        }

        /**
         * @param settleMobile The settleMobile to set
         */
        public void setSettleMobile( String settleMobile ) {
            this.settleMobile = settleMobile;
        }

        /**
         * @return the settleMobile
         */
        public String getSettleMobile() {
            return settleMobile;
        }

        /**
         * @param settleName The settleName to set
         */
        public void setSettleName( String settleName ) {
            this.settleName = settleName;
        }

        /**
         * @return the settleName
         */
        public String getSettleName() {
            return settleName;
        }

        /**
         * @param business_id The business_id to set
         */
        public void setBusiness_id( String business_id ) {
            this.business_id = business_id;
        }

        /**
         * @return the business_id
         */
        public String getBusiness_id() {
            return business_id;
        }

        /**
         * @param user_source The user_source to set
         */
        public void setUser_source( String user_source ) {
            // Documented as required, but nothing here enforces it. "1" is the only documented
            // value.
            this.user_source = user_source;
        }

        /**
         * @return the user_source
         */
        public String getUser_source() {
            return user_source;
        }

    }

}
