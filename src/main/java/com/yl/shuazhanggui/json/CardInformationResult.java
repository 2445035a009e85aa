package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * Response wrapper for a coupon list: a record count plus one Data entry per coupon. Every value
 * is kept as a String, so numbers and flags must be parsed or compared as text by the caller.
 */
public class CardInformationResult extends Result {
    /**
     * Held as text, not an int. It stays null until set, so check for null before parsing it.
     */
    private String              record_count;
    /**  优惠券列表  */
    private List<Data>          data;

    /**
     * @param record_count The record_count to set
     */
    public void setRecord_count( String record_count ) {
        this.record_count = record_count;
    }

    /**
     * @return the record_count
     */
    public String getRecord_count() {
        return record_count;
    }

    /**
     * @param data The data to set
     */
    public void setData( List<Data> data ) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * Non-static inner class: each Data keeps a reference to its enclosing CardInformationResult
     * and can only be created through an instance of it.
     */
    public class Data {
        /**  优惠券id  **/
        private String id;
        /**  优惠券类型  **/
        private String card_type;
        /**  card_name  **/
        private String title;
        /**  使用时间  **/
        private String usetime;
        /**
         * Flag fields such as is_expire and is_check are strings, so a check must compare against
         * text like "1" rather than a number.
         */
        private String is_expire;
        private String total;
        /**
         * cardid and card_id are two independent fields; setting one never changes the other.
         */
        private String cardid;
        
        /**
         * The amount is kept as text, so its decimal form stays exactly as received. For example,
         * "12.50" stays "12.50" instead of becoming 12.5.
         */
        private String split_money;
        private String is_check;
        private String count;
        private String company_name;
        private String card_id;

        public String getSplit_money() {
			return split_money;
		}

		public void setSplit_money(String split_money) {
			this.split_money = split_money;
		}

		/**
         * @param id The id to set
         */
        public void setId( String id ) {
            this.id = id;
        }

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param card_type The card_type to set
         */
        public void setCard_type( String card_type ) {
            this.card_type = card_type;
        }

        /**
         * @return the card_type
         */
        public String getCard_type() {
            return card_type;
        }

        /**
         * @param title The title to set
         */
        public void setTitle( String title ) {
            this.title = title;
        }

        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }

        /**
         * @param is_expire The is_expire to set
         */
        public void setIs_expire( String is_expire ) {
            this.is_expire = is_expire;
        }

        /**
         * @return the is_expire
         */
        public String getIs_expire() {
            return is_expire;
        }

        /**
         * @param total The total to set
         */
        public void setTotal( String total ) {
            this.total = total;
        }

        /**
         * @return the total
         */
        public String getTotal() {
            return total;
        }

        /**
         * @param cardid The cardid to set
         */
        public void setCardid( String cardid ) {
            this.cardid = cardid;
        }

        /**
         * @return the cardid
         */
        public String getCardid() {
            return cardid;
        }

        /**
         * @param is_check The is_check to set
         */
        public void setIs_check( String is_check ) {
            this.is_check = is_check;
        }

        /**
         * @return the is_check
         */
        public String getIs_check() {
            return is_check;
        }

        /**
         * @param count The count to set
         */
        public void setCount( String count ) {
            this.count = count;
        }

        /**
         * @return the count
         */
        public String getCount() {
            return count;
        }

        /**
         * @param usetime The usetime to set
         */
        public void setUsetime( String usetime ) {
            this.usetime = usetime;
        }

        /**
         * @return the usetime
         */
        public String getUsetime() {
            return usetime;
        }

        /**
         * @param company_name The company_name to set
         */
        public void setCompany_name( String company_name ) {
            this.company_name = company_name;
        }

        /**
         * @return the company_name
         */
        public String getCompany_name() {
            return company_name;
        }

        /**
         * @param card_id The card_id to set
         */
        public void setCard_id( String card_id ) {
            this.card_id = card_id;
        }

        /**
         * @return the card_id
         */
        public String getCard_id() {
            return card_id;
        }

    }

}
