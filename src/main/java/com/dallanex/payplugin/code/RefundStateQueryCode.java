/*
 * Declares the int result codes for querying a refund's state, in the 6006 range, plus queryInfos,
 * a code-to-Chinese-message map that the static block fills once. Lookups use
 * queryInfos.get(code), which returns null for any int that was not put there.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

public class RefundStateQueryCode {
    /**
     * 退款查询信息为空
     */
    public static final int QUERY_INFO_IS_NULL = 60060001;

    /**
     * 解析错误
     */
    public static final int JSON_PARSE_ERROE = 60060002;
    
    /**
     * 订单号格式不正确
     */
    public static final int ORDER_FORMAT_ERROR = 60060003;

    /**
     * 退款订单查询解析失败
     */
    public static final int QUERY_PARSE_FAIL = 60060005;

    /**
     * 后台返回查询失败
     */
    public static final int QUERY_FAIL = 60060006;

    /**
     * 查询超时，请继续发起查询
     */
    public static final int SERVICE_TIMEOUT_FAIL = 60060007;

    /**
     * 服务器异常
     */
    public static final int SERVICE_FAIL = 60060008;
    
    /**
     * 没有网络
     */
    public static final int NO_NETWORK = 60060030;

    /**
     * 调用查询方法失败
     */
    public static final int QYERY_PAY_CALL_FAIL = 60060044;
    /**
     * 退款失败
     */
    public static final int REFUND_FAIL = 60060201;
    /**
     * 退款成功
     */
    public static final int REFUND_SUCCESS = 60060200;
    /**
     * 查询提示语集合
     */
    public static HashMap<Integer, String> queryInfos = new HashMap<Integer, String>();
    static {
        // Only the nine failure codes get entries. REFUND_SUCCESS (60060200) and REFUND_FAIL
        // (60060201) are left out, so looking them up yields null.
        queryInfos.put(QUERY_INFO_IS_NULL, "退款查询信息为空");
        queryInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
        queryInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        queryInfos.put(JSON_PARSE_ERROE, "查询信息解析错误");
        queryInfos.put(QUERY_FAIL, "后台返回查询失败");
        queryInfos.put(QUERY_PARSE_FAIL, "退款订单查询解析失败");
        // The timeout text tells the caller to send the query again rather than treat the timeout
        // as a final result.
        queryInfos.put(SERVICE_TIMEOUT_FAIL, "查询超时，请继续发起查询");
        queryInfos.put(QYERY_PAY_CALL_FAIL, "调用查询方法失败");
        queryInfos.put(SERVICE_FAIL, "服务器异常");
    }
}
