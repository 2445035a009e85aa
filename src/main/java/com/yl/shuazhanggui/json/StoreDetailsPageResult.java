/*
 * Models a store order page as a status code plus an info object; the info holds a list of line
 * items, and each line item holds its own list of details. The three nested levels are inner
 * (non-static) classes, so each instance is bound to an enclosing StoreDetailsPageResult, and code
 * outside must create one through it, as in result.new StoreInfo(). Every accessor passes its
 * value through unchanged. Prices, times and flags are Strings, and only status and a line item's
 * count are ints.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class StoreDetailsPageResult {


    /**
     * An int that reads 0 when never set, so a missing status cannot be told apart from a real 0.
     */
    private int status;
    private StoreInfo info;




    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setInfo(StoreInfo info) {
        this.info = info;
    }

    public StoreInfo getInfo() {
        return info;
    }

    /**
     * Order header. Flags such as paid, sent and handled are Strings rather than booleans, so
     * callers compare text. listinfo stays null until set, so iterating over it needs a null
     * check.
     */
    public class StoreInfo {
        private String orderid;
        private String total;
        private String price;
        private String truename;
        private String tel;
        private String address;
        private String time;
        private String sendtime;
        private String paid;
        private String sent;
        private String handled;
        private String paymode;
        private String sellermsg;
        private String shiptype;
        private List<StoreListinfo> listinfo;


        public void setTotal(String total) {
            this.total = total;
        }

        public String getTotal() {
            return total;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getTruename() {
            return truename;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTel() {
            return tel;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public String getPaid() {
            return paid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setSent(String sent) {
            this.sent = sent;
        }

        public String getSent() {
            return sent;
        }

        public void setHandled(String handled) {
            this.handled = handled;
        }

        public String getHandled() {
            return handled;
        }

        public void setPaymode(String paymode) {
            this.paymode = paymode;
        }

        public String getPaymode() {
            return paymode;
        }

        public void setSellermsg(String sellermsg) {
            this.sellermsg = sellermsg;
        }

        public String getSellermsg() {
            return sellermsg;
        }

        public void setShiptype(String shiptype) {
            this.shiptype = shiptype;
        }

        public String getShiptype() {
            return shiptype;
        }

        public void setListinfo(List<StoreListinfo> listinfo) {
            this.listinfo = listinfo;
        }

        public List<StoreListinfo> getListinfo() {
            return listinfo;
        }
    }

    /**
     * One line item. price and vprice are two separate String prices, and no relation between them
     * is enforced here. count is an int at this level, while StoreDetail keeps count as a String,
     * so the two levels need different handling.
     */
    public class StoreListinfo {
        private String name;
        private String price;
        private String vprice;
        private int count;
        /**
         * Holds the detail rows for this line item and stays null until set.
         */
        private List<StoreDetail> detail;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setVprice(String vprice) {
            this.vprice = vprice;
        }

        public String getVprice() {
            return vprice;
        }

        public void setDetail(List<StoreDetail> detail) {
            this.detail = detail;
        }

        public List<StoreDetail> getDetail() {
            return detail;
        }
    }

    /**
     * Lowest level of the page, with price, count and vprice all stored as Strings.
     */
    public class StoreDetail {
        private String price;
        private String count;
        private String vprice;


        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setVprice(String vprice) {
            this.vprice = vprice;
        }

        public String getVprice() {
            return vprice;
        }


        public void setCount(String count) {
            this.count = count;
        }

        public String getCount() {
            return count;
        }
    }

}
