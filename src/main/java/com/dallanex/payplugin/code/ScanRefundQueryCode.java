/*
 * Declares the int result codes for a refund query, plus refundQueryInfo, which maps every one of
 * them to a Chinese message. The codes run from 60190001 to 60190012 in order, and success is set
 * apart at 60190200. Refund failure is therefore 60190001, not a 0201 suffix as in the refund
 * state codes.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 退款查询提示信息
 */
public class ScanRefundQueryCode {
	
	//退款成功
	public static final int REFUND_SUCCESS=60190200;
	
	//退款失败
	public static final int REFUND_FAIL =60190001;
	
	// 查询信息为空
	public static final int REFUND_QUEST_ISNULL=60190002;
	
	//订单号格式有误
	public static final int ORDERID_FOMATE_ERROR=60190003;
	
	//没有网络
	public static final int NO_NETWORK=60190004;
	
	// 退款状态未知
	public static final int REFUND_STATE_UNKNOWN=60190005;
	
	//调用查询方法失败
	public static final int QUERY_CALL_FAIL=60190006;
	
	//退款查询解析失败
	public static final int REFUND_QUERY_JSON_PARSE_FAIL=60190007;
	
	//解析信息异常
	public static final int JSON_PARSE_ERROE=60190008;
	//服务器异常
    public static final int SERVICE_FAIL = 60190009;
    //查询超时，请继续发起查询
    public static final int SERVICE_TIMEOUT_FAIL = 60190010; 
    // 退款查询信息解析异常
    public static final int QUERY_PARSE_FAIL = 60190011;
    //后台返回查询失败
    public static final int QUERY_FAIL = 60190012;
	
	/**
	 * The static block fills this map once, when the class loads. After that,
	 * refundQueryInfo.get(code) returns null for any int not put there.
	 */
	public static HashMap<Integer,String> refundQueryInfo=new HashMap<Integer, String>();
	
	static{
		// All thirteen constants get an entry here, including success and refund failure, so every
		// declared code resolves to a message.
		refundQueryInfo.put(REFUND_SUCCESS, "退款成功");
		refundQueryInfo.put(REFUND_FAIL, "退款失败");
		refundQueryInfo.put(ORDERID_FOMATE_ERROR, "订单格式有误");
		refundQueryInfo.put(REFUND_QUEST_ISNULL, "查询信息为空");
		refundQueryInfo.put(NO_NETWORK, "没有网络");
		refundQueryInfo.put(REFUND_STATE_UNKNOWN, "退款状态未知");
		refundQueryInfo.put(QUERY_CALL_FAIL, "调用方法失败");
		refundQueryInfo.put(REFUND_QUERY_JSON_PARSE_FAIL, "查询信息解析异常");
		refundQueryInfo.put(JSON_PARSE_ERROE, "解析信息异常");
		refundQueryInfo.put(SERVICE_FAIL, "服务器异常");
		refundQueryInfo.put(SERVICE_TIMEOUT_FAIL, "查询超时，请继续发起查询");
		refundQueryInfo.put(QUERY_PARSE_FAIL, "退款查询信息解析异常");
		refundQueryInfo.put(QUERY_FAIL, "后台返回查询失败");
		
	}

}
