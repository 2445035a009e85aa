/*
 * Reply with the payment types for bill filtering. Each entry pairs a display name with the value
 * to send as payClient.
 */
package com.yl.shuazhanggui.json;

import java.io.Serializable;
import java.util.List;

/**
 * 账单筛选用的支付方式列表（checkstand/v3/ordertpyeslist）
 */
public class OrderTypeResult {
    private String resultCode;
    private String resultMsg;
    private List<ResultDataBean> resultData;

    public String getResultCode() { return resultCode; }

    public String getResultMsg() { return resultMsg; }

    public List<ResultDataBean> getResultData() { return resultData; }

    /**
     * Serializable, so entries can be put in an Intent or a Bundle.
     */
    public static class ResultDataBean implements Serializable {
        /** 显示名称 */
        private String name;
        /** payClient 取值 */
        private String value;

        public String getName() { return name; }

        public String getValue() { return value; }
    }
}
