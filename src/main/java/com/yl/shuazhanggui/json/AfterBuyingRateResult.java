/*
 * Response bean whose nested Data holds five text fields, month0 to month4, and for each index two
 * numeric fields, month_N_2 and month_N_3. The data is filled by setData and read back through
 * getData.
 */
package com.yl.shuazhanggui.json;

public class AfterBuyingRateResult extends CodeResult  {

    /**
     * Stays null until setData is called, so callers of getData must handle null.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so creating it with new needs an enclosing
     * AfterBuyingRateResult instance.
     */
    public class Data  {
        /**
         * The five month values are kept as strings exactly as set; no parsing or formatting
         * happens here.
         */
        private String month0;
        private String month1;
        private String month2;
        private String month3;
        private String month4;
        /**
         * Numeric fields are primitive doubles, so an unset one reads 0.0 and cannot be told apart
         * from a real zero.
         */
        private double month_0_2;
        private double month_0_3;

        public void setMonth0(String month0) {
            this.month0 = month0;
        }

        public String getMonth0() {
            return month0;
        }

        public void setMonth1(String month1) {
            this.month1 = month1;
        }

        public String getMonth1() {
            return month1;
        }

        public void setMonth2(String month2) {
            this.month2 = month2;
        }

        public String getMonth2() {
            return month2;
        }

        public void setMonth3(String month3) {
            this.month3 = month3;
        }

        public String getMonth3() {
            return month3;
        }

        public void setMonth4(String month4) {
            this.month4 = month4;
        }

        public String getMonth4() {
            return month4;
        }

        public void setMonth_0_2(double month_0_2) {
            this.month_0_2 = month_0_2;
        }

        public double getMonth_0_2() {
            return month_0_2;
        }

        public void setMonth_0_3(double month_0_3) {
            this.month_0_3 = month_0_3;
        }

        public double getMonth_0_3() {
            return month_0_3;
        }

        /**
         * The remaining pairs for months 1 to 4 follow the same _2 and _3 pattern; declaring them
         * after the accessors above makes no difference in Java.
         */
        private double month_1_2;
        private double month_1_3;
        private double month_2_2;
        private double month_2_3;
        private double month_3_2;
        private double month_3_3;
        private double month_4_2;
        private double month_4_3;

        /**
         * Each setter just stores its argument; there is no range check, so negative or NaN values
         * pass through.
         */
        public void setMonth_1_2(double month_1_2) {
            this.month_1_2 = month_1_2;
        }

        public double getMonth_1_2() {
            return month_1_2;
        }

        public void setMonth_1_3(double month_1_3) {
            this.month_1_3 = month_1_3;
        }

        public double getMonth_1_3() {
            return month_1_3;
        }

        public void setMonth_2_2(double month_2_2) {
            this.month_2_2 = month_2_2;
        }

        public double getMonth_2_2() {
            return month_2_2;
        }

        public void setMonth_2_3(double month_2_3) {
            this.month_2_3 = month_2_3;
        }

        public double getMonth_2_3() {
            return month_2_3;
        }

        public void setMonth_3_2(double month_3_2) {
            this.month_3_2 = month_3_2;
        }

        public double getMonth_3_2() {
            return month_3_2;
        }

        public void setMonth_3_3(double month_3_3) {
            this.month_3_3 = month_3_3;
        }

        public double getMonth_3_3() {
            return month_3_3;
        }

        public void setMonth_4_2(double month_4_2) {
            this.month_4_2 = month_4_2;
        }

        public double getMonth_4_2() {
            return month_4_2;
        }

        public void setMonth_4_3(double month_4_3) {
            this.month_4_3 = month_4_3;
        }

        public double getMonth_4_3() {

            return month_4_3;
        }
    }

}
