/*
 * Maps only the data.pay_qrcode_url string of the pay-code reply, read through
 * getData().getPay_qrcode_url().
 */
package com.yl.shuazhanggui.managercashier;

/**
 * 收银员收款码（platformapi/business/cashier/get-pay-code）
 */
public class CashierQRBean {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /** 收款码内容，固定金额时带 money= 参数 */
        private String pay_qrcode_url;

        public String getPay_qrcode_url() { return pay_qrcode_url; }
    }
}
