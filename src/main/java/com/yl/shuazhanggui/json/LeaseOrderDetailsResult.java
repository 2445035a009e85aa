/*
 * Holds the details of one lease order: a Result wrapping a Result_data, which carries the order's
 * header values and a list of Datainfos line items. Data moves only through getters and setters. A
 * caller reads getResult_data(), then getDatainfos() for the items. Most values are strings, but
 * mianprice is a double and number_total is an int, so those two read 0 instead of null when
 * unset.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class LeaseOrderDetailsResult extends Result {

    /**
     * Null until set, so callers must check it before reaching into the nested order data.
     */
    private Result_data result_data;

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }


    public Result_data getResult_data() {
        return this.result_data;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing LeaseOrderDetailsResult.
     * Datainfos in turn needs an enclosing Result_data, which makes a three-level chain of outer
     * instances.
     */
    public class Result_data {

        /**
         * The order's line items. getDatainfos returns this list by reference, so a caller's edits
         * change this object.
         */
        private List<Datainfos> datainfos;

        private String order_num;

        private String order_paytype;

        /**
         * total_price and total_deposit are strings kept apart from the items. Nothing here
         * recomputes them from the line items.
         */
        private String total_price;

        private String total_deposit;

        private String order_state;

        private String order_take;

        private String pay_time;

        /**
         * creat_time and pay_time are plain strings that are never parsed, so any date-format
         * checks happen outside this class.
         */
        private String creat_time;

        /**
         * paytypes and paytypename sit beside order_paytype. The three are separate strings with
         * no mapping between them here.
         */
        private String paytypes;

        private String paytypename;

        /**
         * As a double, mianprice reads 0.0 when unset and is subject to binary rounding: for
         * example, 0.1 + 0.2 gives 0.30000000000000004. The string amounts beside it carry no such
         * rounding.
         */
        private double mianprice;

        /**
         * A primitive int that reads 0 when unset. Nothing ties it to the size of datainfos or to
         * the sum of the items' number values.
         */
        private int number_total;

        public void setCreat_time(String creat_time) {
            this.creat_time = creat_time;
        }


        public String getCreat_time() {
            return this.creat_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }


        public String getPay_time() {
            return this.pay_time;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }


        public String getOrder_num() {
            return this.order_num;
        }

        public void setTotal_deposit(String total_deposit) {
            this.total_deposit = total_deposit;
        }


        public String getTotal_deposit() {
            return this.total_deposit;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }


        public String getTotal_price() {
            return this.total_price;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }


        public String getOrder_state() {
            return this.order_state;
        }

        public void setOrder_take(String order_take) {
            this.order_take = order_take;
        }


        public String getOrder_take() {
            return this.order_take;
        }

        public void setPaytypes(String paytypes) {
            this.paytypes = paytypes;
        }


        public String getPaytypes() {
            return this.paytypes;
        }

        public void setPaytypename(String paytypename) {
            this.paytypename = paytypename;
        }


        public String getPaytypename() {
            return this.paytypename;
        }

        public void setOrder_paytype(String order_paytype) {
            this.order_paytype = order_paytype;
        }


        public String getOrder_paytype() {
            return this.order_paytype;
        }

        public void setMianprice(double mianprice) {
            this.mianprice = mianprice;
        }


        public double getMianprice() {
            return this.mianprice;
        }

        public void setNumber_total(int number_total) {
            this.number_total = number_total;
        }


        public int getNumber_total() {
            return this.number_total;
        }

        public void setDatainfos(List<Datainfos> datainfos) {
            this.datainfos = datainfos;
        }


        public List<Datainfos> getDatainfos() {
            return this.datainfos;
        }

        /**
         * One line item of the order. Every field, prices and quantity included, is a string, so
         * callers parse the values before doing arithmetic.
         */
        public class Datainfos {

            private String id;

            private String token;

            /**
             * Repeats the order number at item level. No check ties it to the enclosing
             * Result_data's order_num.
             */
            private String order_num;

            private String rents_name;

            private String rents_pic;

            /**
             * rents_price, deposit, overdue_price and debit are independent strings. No total or
             * per-unit calculation happens here.
             */
            private String rents_price;

            private String deposit;

            private String overdue_price;

            private String number;

            private String debit;

            /**
             * Kept as an opaque string alongside rents_price. Nothing here combines the two.
             */
            private String rent_unit;

            public void setId(String id) {
                this.id = id;
            }


            public String getId() {
                return this.id;
            }

            public void setToken(String token) {
                this.token = token;
            }


            public String getToken() {
                return this.token;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }


            public String getOrder_num() {
                return this.order_num;
            }

            public void setRents_name(String rents_name) {
                this.rents_name = rents_name;
            }


            public String getRents_name() {
                return this.rents_name;
            }

            public void setRents_pic(String rents_pic) {
                this.rents_pic = rents_pic;
            }


            public String getRents_pic() {
                return this.rents_pic;
            }

            public void setRents_price(String rents_price) {
                this.rents_price = rents_price;
            }


            public String getRents_price() {
                return this.rents_price;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }


            public String getDeposit() {
                return this.deposit;
            }

            public void setOverdue_price(String overdue_price) {
                this.overdue_price = overdue_price;
            }


            public String getOverdue_price() {
                return this.overdue_price;
            }

            public void setNumber(String number) {
                this.number = number;
            }


            public String getNumber() {
                return this.number;
            }

            public void setDebit(String debit) {
                this.debit = debit;
            }


            public String getDebit() {
                return this.debit;
            }

            public void setRent_unit(String rent_unit) {
                this.rent_unit = rent_unit;
            }


            public String getRent_unit() {
                return this.rent_unit;
            }

        }
    }
}
