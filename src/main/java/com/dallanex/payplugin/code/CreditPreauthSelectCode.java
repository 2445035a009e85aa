/*
 * Holds the int result codes for a credit pre-authorization query, all in the 6017 range, together
 * with queryInfos, which maps each code to a Chinese message. The static block fills the map once,
 * when the class is initialized. After that, queryInfos.get(code) returns the text, or null for
 * any int that was not put there.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 预授权查询提示信息码
 */
public class CreditPreauthSelectCode {
    /**
     * 查询信息为空
     */
    public static final int QUERY_INFO_IS_NULL = 60170001;

    /**
     * 订单号格式不正确
     */
    public static final int ORDER_FORMAT_ERROR = 60170003;

    /**
     * 后台返回查询失败
     */
    public static final int QUERY_FAIL = 60170006;

    /**
     * 查询超时，请继续发起查询
     */
    public static final int SERVICE_TIMEOUT_FAIL = 60170007;

    /**
     * 服务器异常
     */
    public static final int SERVICE_FAIL = 60170008;
    /**
     * 没有网络
     */
    public static final int NO_NETWORK = 60170030;

    /**
     * 查询结果解析异常
     */
    public static final int QUERY_RESULT_JSON_PARSE_FAIL = 60170043;

    /**
     * 调用预授权查询方法失败
     */
    public static final int CREDIT_PREAUTH_SELECT_FAIL = 60170033;
    /**
     * 传入SDK的JSON格式错误
     */
    public static final int JSON_ERROR = 60170201;

    /**
     * 查询提示语集合
     */
    public static HashMap<Integer, String> queryInfos = new HashMap<Integer, String>();
    static {
        // Each of the nine constants above gets exactly one entry, so every code this class
        // declares resolves to a message.
        queryInfos.put(QUERY_INFO_IS_NULL, "查询信息为空");
        queryInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
        queryInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        queryInfos.put(QUERY_FAIL, "后台返回查询失败");
        queryInfos.put(QUERY_RESULT_JSON_PARSE_FAIL, "返回数据解析错误");
        // The timeout text tells the caller to send the query again rather than treat the timeout
        // as a final answer.
        queryInfos.put(SERVICE_TIMEOUT_FAIL, "查询超时，请继续发起查询");
        queryInfos.put(CREDIT_PREAUTH_SELECT_FAIL, "调用预授权查询方法失败");
        queryInfos.put(JSON_ERROR, "传入SDK的JSON格式错误");
        queryInfos.put(SERVICE_FAIL, "服务器异常");
    }
}
