/*
 * Declares the int result codes for completing a pre-authorization, in the 6016 range, plus
 * pdInfos, which maps codes to Chinese messages and is filled once by the static block. Where a
 * case also appears in the credit pre-authorization completion codes, the last four digits match,
 * so 60160003 and 60140003 both mean a badly formatted order number.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 预授权完成提示信息码
 */
public class PreauthDownCode {
    /**
     * 预授权完成支付信息数据为空
     */
    public static final int PREAUTH_INFO_IS_NULL = 60160001;

    /**
     * 订单号格式不正确
     */
    public static final int ORDER_FORMAT_ERROR = 60160003;
    
    /**
     * 预授权完成失败，请重新调用搜卡
     */
    public static final int PREAUTH_DONE_FAIL = 60160004;

    /**
     * 预授权完成金额信息为空
     */
    public static final int AMOUNT_IS_NULL = 60160010;

    /**
     * 预授权完成支付卡号信息为空
     */
    public static final int ACCOUNT_IS_NULL = 60160011;

    /**
     * 没有网络
     */
    public static final int NO_NETWORK = 60160030;

    /**
     * 绑定失败
     */
    public static final int BIND_ERROE = 60160031;

    /**
     * 调用预授权完成方法失败
     */
    public static final int PREAUTH_DONE_CALL_FAIL = 60160032;

    /**
     * 预授权完成返回的json数据解析异常
     */
    public static final int PREAUTH_RESULT_JSON_PARSE_FAIL = 60160043;

    /**
     * 预授权完成超时
     */
    public static final int PREAUTH_TIMEOUT = 60160207;

    /**
     * 支付提示语集合
     */
    public static HashMap<Integer, String> pdInfos = new HashMap<Integer, String>();
    static {
        // PREAUTH_INFO_IS_NULL and ACCOUNT_IS_NULL get no entry, so pdInfos.get returns null for
        // 60160001 and 60160011.
        pdInfos.put(PREAUTH_TIMEOUT, "预授权完成超时，交易结果未知，应该调用查询接口");
        pdInfos.put(PREAUTH_DONE_FAIL, "预授权完成失败，请重新调用搜卡");
        pdInfos.put(AMOUNT_IS_NULL, "预授权完成金额信息为空");
        pdInfos.put(PREAUTH_RESULT_JSON_PARSE_FAIL, "支付返回的json数据解析对象时报错");
        pdInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
        pdInfos.put(PREAUTH_DONE_CALL_FAIL, "调用预授权完成方法失败");
        pdInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        pdInfos.put(BIND_ERROE, "绑定失败，请检查是否添加了权限");
    }
}
