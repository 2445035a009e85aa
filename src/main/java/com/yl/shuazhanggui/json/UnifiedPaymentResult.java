/*
 * Extends the common reply with a nested result_data object whose img field holds the QR image
 * location.
 */
package com.yl.shuazhanggui.json;

/**
 * 通用收款码
 */
public class UnifiedPaymentResult extends Result {
    private Result_data result_data;

    public Result_data getResult_data() { return result_data; }

    public static class Result_data {
        /** 二维码图片地址 */
        private String img;

        public String getImg() { return img; }
    }
}
