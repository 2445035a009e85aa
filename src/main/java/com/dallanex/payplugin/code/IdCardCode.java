/*
 * Lists the int result codes for searching and reading an ID card, with idCardInfo as a map from
 * code to Chinese message that the static block fills once. Success and failure codes share the
 * 60124 block, so 60124002 is a successful search and 60124004 a failed one.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 身份证搜卡提示信息码
 */
public class IdCardCode {
    public static final int IDCARD_SEARCH_SUCCESS = 60124002; //搜卡成功
    public static final int RESPONSE_SUCCESS = 60124003;//获取信息成功
    public static final int IDCARD_SEARCH_ERROR = 60124004;//搜卡失败
    public static final int IDCARD_SEARCH_TIMEOUT = 60124005;//搜卡超时
    public static final int RESPONSE_ERROR = 60124006;//响应信息失败
    public static final int REQUEST_APDU_EMPTY = 60124007;//发送指令为空
    public static final int IDCARD_IS_NULL = 60124008;  // 请先发起搜卡
    public static final int BINDER_ERROR = 60124009;    // 绑定失败
    public static final int JSON_ERROR = 60124001;      // 请求信息JSON解析错误
    public static final int JSON_ERROR_ONBACK = 60124010;//返回信息JSON解析错误
    /**
     * JSON_ERROR_ONBACK is the only declared code without an entry, so idCardInfo.get(60124010)
     * returns null.
     */
    public static HashMap<Integer, String> idCardInfo = new HashMap<Integer, String>();

    static {
    	idCardInfo.put(JSON_ERROR,"请求信息JSON解析错误");
    	idCardInfo.put(IDCARD_SEARCH_SUCCESS,"搜卡成功");
    	idCardInfo.put(RESPONSE_SUCCESS,"获取信息成功");
    	idCardInfo.put(IDCARD_SEARCH_ERROR,"搜卡失败");
    	idCardInfo.put(IDCARD_SEARCH_TIMEOUT,"搜卡超时");
    	idCardInfo.put(RESPONSE_ERROR,"卡片响应信息失败,请重新搜卡");
    	idCardInfo.put(REQUEST_APDU_EMPTY,"发送的指令为空");
    	idCardInfo.put(IDCARD_IS_NULL,"请先发起搜卡");
    	idCardInfo.put(BINDER_ERROR,"绑定失败");
    }
}
