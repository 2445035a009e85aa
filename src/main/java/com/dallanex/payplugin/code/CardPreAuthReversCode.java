/*
 * Holds integer codes for pre-authorization revocation outcomes and a static table mapping those
 * codes to Chinese messages, filled in a static block when the class loads.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * The constants are public static but not final, so they are not compile-time constants, cannot
 * serve as switch case labels and can be reassigned. The map keeps the values they had when the
 * static block ran.
 */
public class CardPreAuthReversCode {
	//解析预授权撤销请求错误
	public static int JSON_ERROR = 60150001;
	//解析预授权撤销请求内容中金额为空
	public static int CARD_PRE_REVER_AMOUNT_NULL = 60150002;
	//解析预授权撤销内容中订单号的格式不对
	public static int CARD_PRE_AUTH_ORDERFORMAT_ERROR = 60150003;
	//发起预授权撤销请求
	public static int SEND_AUTH_REVERS_REQUEST = 60150004;
	//预授权撤销失败
	public static int CARD_PRE_AUTH_REVERS_FAIL = 60150005;
	//网络异常，请检查网络
	public static int NET_ERROR = 60150006;
	//预授权撤销请求内容为空
	public static int REVERS_INFO_IS_NULL = 60150007;
	//绑定失败，请检查是否添加了权限
	public static int BIND_ERROR = 60150008;
	//调用授权撤销方法失败
	public static int CARD_PRE_AUTH_REVER_CALL_FAIL = 60150009;
	//预授权撤消状态未知
	public static int CARD_PRE_AUTH_REVER_UNKNOWN = 60150010;
	
	//解析预授权撤销返回信息异常
	public static int CARD_AUTHREVER_PARSE_JSONERROR = 60150012;
	//有应用正在占用硬件
	public static int APP_OCCUPY = 60150011;
	//预授权撤销成功
	public static int CARD_PRE_AUTH_REVERS_SUCCESS = 60150200;

	/**
	 * A code with no entry gives null from get; for example, reverInfos.get(60150200) returns the
	 * revocation success message.
	 */
	public static HashMap<Integer, String> reverInfos = new HashMap<Integer, String>();
    static{
    	
    	reverInfos.put(JSON_ERROR, "预授权撤销解析错误");
    	reverInfos.put(SEND_AUTH_REVERS_REQUEST, "发起预授权撤销请求");
    	reverInfos.put(CARD_PRE_AUTH_REVERS_SUCCESS, "预授权撤销成功");
    	reverInfos.put(CARD_PRE_AUTH_REVERS_FAIL, "预授权撤销失败");
    	reverInfos.put(CARD_PRE_AUTH_ORDERFORMAT_ERROR, "订单号格式有误");
    	reverInfos.put(NET_ERROR, "网络异常，请检查网络");
    	reverInfos.put(REVERS_INFO_IS_NULL, "预授权撤销请求内容为空");
    	reverInfos.put(BIND_ERROR, "绑定失败，请检查是否添加了权限");
    	reverInfos.put(CARD_PRE_AUTH_REVER_CALL_FAIL, "调用授权撤销方法失败");
    	reverInfos.put(CARD_PRE_AUTH_REVER_UNKNOWN, "预授权撤消状态未知");
    	reverInfos.put(CARD_AUTHREVER_PARSE_JSONERROR, "预授权撤销返回信息解析异常");
    }
}
