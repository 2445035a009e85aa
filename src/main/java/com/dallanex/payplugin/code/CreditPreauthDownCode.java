/*
 * Defines the int result codes for completing a credit pre-authorization, together with cpdInfos,
 * a table that turns a code into a Chinese message for the user. Every code is 6014 followed by
 * four digits, so 60140207 is the timeout case. The static block fills the table once, when the
 * class is initialized. Callers then read a message with cpdInfos.get(code).
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 预授权完成提示信息码
 */
public class CreditPreauthDownCode {
    /**
     * 预授权完成支付信息数据为空
     */
    public static final int CREDIT_PREAUTH_INFO_IS_NULL = 60140001;

    /**
     * 订单号格式不正确
     */
    public static final int ORDER_FORMAT_ERROR = 60140003;

    /**
     * 预授权失败，请重新调用搜卡
     */
    public static final int CREDIT_PREAUTH_PAY_FAIL = 60140004;
    
    /**
     * 其他应用占用
     */
    public static final int APP_OCCUPY = 60140007;

    /**
     * 预授权完成支付金额信息为空
     */
    public static final int AMOUNT_IS_NULL = 60140010;

    /**
     * 没有网络
     */
    public static final int NO_NETWORK = 60140030;

    /**
     * 绑定失败
     */
    public static final int BIND_ERROE = 60140031;

    /**
     * 调用银行卡方法失败
     */
    public static final int CREDIT_PREAUTH_PAY_CALL_FAIL = 60140032;

    /**
     * 预授权完成返回的json解析异常
     */
    public static final int CREDIT_PREAUTH_RESULT_PARSE_FAIL = 60140043;

    /**
     * 冲正失败，交易结果未知
     */
    public static final int CORRECT_FAIL = 60140205;

    /**
     * 冲正解析数据失败，交易结果未知
     */
    public static final int CORRECT_PARSE_FAIL = 60140206;

    /**
     * 预授权完成超时
     */
    public static final int CREDIT_PREAUTH_TIMEOUT = 60140207;

    /**
     * 发起授权完成请求
     */
    public static final int SEND_PREAUTH_DONE = 60140105;

    /**
     * 支付提示语集合
     */
    public static HashMap<Integer, String> cpdInfos = new HashMap<Integer, String>();
    static {
        // Keys are the int constants autoboxed to Integer. They are all distinct, so no put
        // replaces an earlier one and the order of these lines does not matter.
        cpdInfos.put(SEND_PREAUTH_DONE, "发起授权完成请求");
        cpdInfos.put(CREDIT_PREAUTH_PAY_FAIL, "预授权失败失败，请重新调用搜卡");
        // The texts for 60140205, 60140206 and 60140207 tell the caller that the outcome is
        // unknown and that it should call the query interface.
        cpdInfos.put(CORRECT_FAIL, "冲正失败，交易结果未知，应该调用查询接口");
        cpdInfos.put(CORRECT_PARSE_FAIL, "冲正解析数据失败，交易结果未知，应该调用查询接口");
        cpdInfos.put(AMOUNT_IS_NULL, "预授权完成支付金额信息为空");
        cpdInfos.put(CREDIT_PREAUTH_INFO_IS_NULL, "预授权完成支付信息为空");
        cpdInfos.put(CREDIT_PREAUTH_PAY_CALL_FAIL, "调用银行卡方法失败");
        cpdInfos.put(CREDIT_PREAUTH_TIMEOUT, "预授权完成超时，交易结果未知，应该调用查询接口");
        cpdInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        cpdInfos.put(BIND_ERROE, "绑定失败，请检查是否添加了权限");
        cpdInfos.put(CREDIT_PREAUTH_RESULT_PARSE_FAIL, "预授权完成返回的json数据解析对象时报错");
        // APP_OCCUPY is the one constant above without an entry, so cpdInfos.get(APP_OCCUPY)
        // returns null.
        cpdInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
    }
}
