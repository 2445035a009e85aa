package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * Response listing account entries: a total count, kept as text, plus one Result_data per entry.
 */
public class ChargeAccountResult extends Result {
    /**  总数   */
    private String count;
    /**
     * Null until set. Callers must handle a missing list as well as an empty one.
     */
    private List<Result_data>      result_data;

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
     * @param result_data The result_data to set
     */
    public void setResult_data( List<Result_data> result_data ) {
        this.result_data = result_data;
    }

    /**
     * @return the result_data
     */
    public List<Result_data> getResult_data() {
        return result_data;
    }

    /**
     * Non-static inner class tied to an enclosing ChargeAccountResult. It cannot be created on its
     * own.
     */
    public class Result_data {
        /**  ID   */
        private String id;
        /**  商家编号   */
        private String merchant_num;
        /**  账目类型 1.充值,2消费   */
        private String category_id;
        /**  描述   */
        private String remark;
        /**  金额   */
        private String money;
        /**  修改日期   */
        private String update_time;
        /**  时间   */
        private String create_time;
        /**  state   */
        private String state;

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
         * @param category_id The category_id to set
         */
        public void setCategory_id( String category_id ) {
            // Documented values are "1" for a top-up and "2" for spending, kept as text, so
            // compare them as strings. Other values are stored unchanged.
            this.category_id = category_id;
        }

        /**
         * @return the category_id
         */
        public String getCategory_id() {
            return category_id;
        }

        /**
         * @param remark The remark to set
         */
        public void setRemark( String remark ) {
            this.remark = remark;
        }

        /**
         * @return the remark
         */
        public String getRemark() {
            return remark;
        }

        /**
         * @param money The money to set
         */
        public void setMoney( String money ) {
            // Kept as text, so the exact decimal form survives. For example, "12.50" stays "12.50"
            // rather than becoming 12.5.
            this.money = money;
        }

        /**
         * @return the money
         */
        public String getMoney() {
            return money;
        }

        /**
         * @param update_time The update_time to set
         */
        public void setUpdate_time( String update_time ) {
            // Both timestamps are opaque strings. No format is parsed or checked here.
            this.update_time = update_time;
        }

        /**
         * @return the update_time
         */
        public String getUpdate_time() {
            return update_time;
        }

        /**
         * @param create_time The create_time to set
         */
        public void setCreate_time( String create_time ) {
            this.create_time = create_time;
        }

        /**
         * @return the create_time
         */
        public String getCreate_time() {
            return create_time;
        }

        /**
         * @param state The state to set
         */
        public void setState( String state ) {
            this.state = state;
        }

        /**
         * @return the state
         */
        public String getState() {
            return state;
        }

    }

}
