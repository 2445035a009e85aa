/*
 * Maps integer result codes for pre-authorization completion revocation to Chinese display
 * messages. Each code is a constant, and the static block fills doneReverInfos once at class load
 * so text can be looked up by code.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

public class CardAuthDoneReverCode {

	//解析预授权完成撤销请求错误
	public final static int JSON_ERROR = 60180001;
	//解析预授权完成撤销请求的内容没有订单号   
	public final static int CARD_AUTH_REVER_ORDERFORMAT_ERROR = 60180002;
	//发起预授权完成撤销请求 
	public final static int SEND_AUTH_DONE_REVERS_REQUEST = 60180003;
	//预授权完成撤销失败
	public final static int CARD_AUTH_DONE_REVER_FAIL = 60180004;
	//预授权完成撤销状态未知
	public final static int CARD_AUTH_DONEREVER_UNKNOWN_STATE = 60180005;
	//无网络错误
	public final static int NET_ERROR = 60180006;
	//预授权完成撤销请求为空
	public final static int DONE_REVERINFO_IS_NULL = 60180007;
	//绑定错误
	public final static int BIND_ERROR = 60180008;
	//调用授权完成撤销失败
	public final static int CARD_AUTHDONE_REVER_CALL_FAIL = 60180009;
	
	//有应用正在占用硬件
	public static int APP_OCCUPY = 60150010;
	
	/**
	 * Keyed by code value, so HashMap.get returns null for a code with no entry, and a repeated
	 * key keeps only the last message put.
	 */
	public static HashMap<Integer, String> doneReverInfos = new HashMap<Integer, String>();
    static{
    	
    	doneReverInfos.put(JSON_ERROR, "预授权完成撤销请求解析错误");
    	doneReverInfos.put(CARD_AUTH_REVER_ORDERFORMAT_ERROR, "订单号有误");
    	doneReverInfos.put(SEND_AUTH_DONE_REVERS_REQUEST, "发起预授权完成撤销请求");
    	doneReverInfos.put(CARD_AUTH_DONE_REVER_FAIL, "预授权完成撤销失败");
    	doneReverInfos.put(CARD_AUTH_DONEREVER_UNKNOWN_STATE, "预授权完成撤销状态未知");
    	doneReverInfos.put(NET_ERROR, "网络异常，请设置网络");
    	doneReverInfos.put(DONE_REVERINFO_IS_NULL, "预授权完成撤销请求为空");
    	doneReverInfos.put(BIND_ERROR, "绑定失败，请检查是否添加了权限");
    	doneReverInfos.put(CARD_AUTHDONE_REVER_CALL_FAIL, "调用预授权完成撤销方法失败");
    	// APP_OCCUPY is not final, so the value it holds when this block runs is the key stored;
    	// reassigning it later leaves the map keyed by the old number.
    	doneReverInfos.put(APP_OCCUPY, "有应用正在占用硬件");
    	
    }
}
