/*
 * Reply with an order's receipt text; only resultCode and the printstr inside resultData are read.
 */
package com.yl.shuazhanggui.json;

/**
 * 订单小票内容（checkstand/v3/print），printstr 按行排好
 */
public class PrintPictureResult {
    private String resultCode;
    /**
     * Can be null, so check it before reading printstr.
     */
    private ResultData resultData;

    public String getResultCode() { return resultCode; }

    public ResultData getResultData() { return resultData; }

    public static class ResultData {
        private String printstr;

        public String getPrintstr() { return printstr; }
    }
}
