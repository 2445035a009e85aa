/*
 * Holds the status codes and display messages for the refund flow, which goes through the same
 * card steps as payment: key download, card search and read, the PIN keyboard, then the refund
 * request. Callers compare codes as ints and turn them into text through refundInfos.get(code).
 * Every value starts with 6005, and all are distinct.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

public class UMRefundCode {
    
    /**
     * The last three digits only partly match UMCardCode. The progress events 100 to 107 and
     * NO_NETWORK at 030 share their suffixes, but the card errors do not: READ_CARD_ERROR is 009
     * there and 013 here. So a code cannot be mapped from one class to the other by changing only
     * the prefix.
     */
    public static final int REFUND_SUCCESS = 60050200;
    
    public static final int REFUND_IS_NULL = 60050001;
    
    public static final int JSON_PARSE_ERROE = 60050002;
    
    public static final int ORDER_FORMAT_ERROR = 60050003;
    
    public static final int TRADENO_FORMAT_ERROR = 60050004;
    
    public static final int DATE_FORMAT_ERROR = 60050005;
    
    public static final int PAY_TYPE_FORMAT_ERROR = 60050006;
    
    public static final int REFUND_RESULT_JSON_PARSE_FAIL = 60050026;
    
    public static final int NO_NETWORK = 60050030;
    
    public static final int NO_PERMISSIONS_REFUND = 60050007;
    
    public static final int STOP_SEARCH_CARD_ERROR = 60050023;
    
    public static final int REFUND_FAIL = 60050008;
    
    public static final int UNKNOWN_POS_TYPE = 60050022;

    public static final int READ_CARD_ERROR = 60050013;
    
    public static final int CT_IS_IC = 60050014;
    
    public static final int CT_ERROR = 60050015;
    
    public static final int CT_READ_CARD_FAIL = 60050016;
    
    public static final int READ_TIME_OUT = 60050017;
    
    public static final int CANCEL_PASSWORD = 60050018;
    
    public static final int PASSWORD_ERROR = 60050019;
    
    public static final int AUMOUNT_FORMAT_ERROR = 60050025;
    
    public static final int IC_READ_CARD_FAIL = 60050021;
    
    public static final int START_DOWNLOAD_KEY = 60050100;
    
    public static final int SEND_REFUND_REQUEST = 60050106;
    
    public static final int SEND_PAY_REQUEST = 60050105;
    
    public static final int START_READ_CARD = 60050107;
    
    public static final int PASSWORD_KEYBOARD_OPEN = 60050103;
    
    public static final int PASSWORD_KEYBOARD_CLOSE = 60050104;
    
    public static final int DOWNLOAD_KEY_SUCCESS = 60050101;
    
    public static final int DOWNLOAD_KEY_FAIL = 60050020;
    
    public static final int APP_OCCUPY = 60050012;
    
    public static final int REFUND_UNKNOWN_STATE = 60050024;
    
    public static final int BIND_ERROE = 60050032;
    
    public static final int REFUND_CALL_FAIL = 60050033;
    
    /**
     * Filled once by the static block below when the class is initialised, and public and mutable,
     * so any later put changes the messages for every caller. REFUND_SUCCESS,
     * NO_PERMISSIONS_REFUND and REFUND_UNKNOWN_STATE get no entry, so a lookup of those returns
     * null and callers need their own text.
     */
    public static HashMap<Integer,String> refundInfos=new HashMap<Integer, String>();
    static{
        refundInfos.put(SEND_REFUND_REQUEST, "发起退款请求");
        refundInfos.put(SEND_PAY_REQUEST, "发起支付请求");
        refundInfos.put(PASSWORD_KEYBOARD_CLOSE, "正常关闭了密码键盘");
        refundInfos.put(PASSWORD_KEYBOARD_OPEN, "打开了密码键盘");
        refundInfos.put(DOWNLOAD_KEY_SUCCESS, "密钥下载成功");
        refundInfos.put(START_DOWNLOAD_KEY, "开始下载密钥");
        refundInfos.put(REFUND_IS_NULL, "退款信息为空");
        refundInfos.put(JSON_PARSE_ERROE, "退款信息解析失败");
        refundInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
        refundInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        // The BIND_ERROE message reports a binding failure and suggests checking that a permission
        // was added. It is a separate code from NO_PERMISSIONS_REFUND, which has no message in
        // this table.
        refundInfos.put(BIND_ERROE, "绑定失败，请检查是否添加了权限");
        refundInfos.put(REFUND_CALL_FAIL, "调用退款方法失败");
        refundInfos.put(APP_OCCUPY, "有应用正在占用硬件资源");
        refundInfos.put(READ_CARD_ERROR, "搜卡失败，请重试！");
        refundInfos.put(CT_IS_IC, "当前卡片是IC卡，请插卡支付");
        refundInfos.put(CT_ERROR, "刷卡姿势不对或刷的不是正确的磁条卡 建议提示用户并重新发起搜卡");
        refundInfos.put(CT_READ_CARD_FAIL, "读卡失败，请保证银行卡或手机和POS机接触正常！");
        refundInfos.put(READ_TIME_OUT, "读卡超时，请继续刷卡");
        refundInfos.put(CANCEL_PASSWORD,"用户取消了密码键盘");
        refundInfos.put(PASSWORD_ERROR, "密码键盘超时或出错,请重新调起刷卡");
        refundInfos.put(DOWNLOAD_KEY_FAIL, "下载密钥失败");
        refundInfos.put(START_READ_CARD, "开始读卡，可以提示用户刷银行卡了");
        refundInfos.put(REFUND_FAIL, "退款失败");
        refundInfos.put(IC_READ_CARD_FAIL, "IC卡读卡失败，请重新插卡");
        refundInfos.put(UNKNOWN_POS_TYPE, "未知的pos类型");
        refundInfos.put(STOP_SEARCH_CARD_ERROR, "取消搜卡出错");
        refundInfos.put(TRADENO_FORMAT_ERROR, "流水号格式不正确");
        refundInfos.put(DATE_FORMAT_ERROR, "订单日期格式不正确");
        refundInfos.put(PAY_TYPE_FORMAT_ERROR, "支付方式格式不正确");
        refundInfos.put(AUMOUNT_FORMAT_ERROR, "金额格式不正确");
        refundInfos.put(REFUND_RESULT_JSON_PARSE_FAIL, "退款解析失败");
        
    }
}
