package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * Response wrapper holding only a list of vouchers. Unlike CardInformationResult, it carries no
 * record count.
 */
public class CardVoucherListResult extends Result {
    private List<Data>          data;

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
     * Non-static inner class, so a Data instance is tied to an enclosing CardVoucherListResult and
     * cannot be built without one.
     */
    public class Data {
        /**  券码ID   */
        private String id;
        /**  券码类型   */
        private String card_type;
        /**  券码名称   */
        private String title;
        /**  是否在有效期内，否为已到期（0-否，1-是）   */
        private String is_expire;
        /**  可用金额 (只有在valid字段为1的时候有值）   */
        private String total;
        /**  使用时间   */
        private String usetime;
        /**  是否验证过密码标识（0-否，1-是）   */
        private String is_check;
        /**  价值总金额   */
        private String count;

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
            // The value is stored as given. Compare it with "0" or "1" as strings, since any other
            // text passes through unchanged.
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
            // total and count are separate amounts, both kept as text. Nothing here links them or
            // checks one against the other.
            this.total = total;
        }

        /**
         * @return the total
         */
        public String getTotal() {
            return total;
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
         * @param is_check The is_check to set
         */
        public void setIs_check( String is_check ) {
            // Same string encoding as is_expire: "0" or "1" as text, stored without checks.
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

    }

}
