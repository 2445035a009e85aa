/*
 * Defines integer result codes for bank-card payment queries and a static table from each code to
 * its Chinese message, filled once when the class loads. The codes cover input, parsing, network
 * and server errors as well as three payment states: success, paying and failure.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 银行卡支付查询返回码
 * 
 */
public class CardPayQueryCode {

	/**  查询信息为空 */
	public final static int QUERY_INFO_IS_NULL = 60040001;

	/**  查询信息解析错误 */
	public final static int JSON_PARSE_ERROE = 60040002;

	/**  订单号格式不正确 */
	public final static int ORDER_FORMAT_ERROR = 60040003;
	
	/**  调用银行卡查询方法失败 */
	public final static int CARD_QYERY_CALL_FAIL = 60040033;

	/**  支付订单查询解析失败 */
	public final static int QUERY_PARSE_FAIL = 60040005;

	/**  后台返回查询失败 */
	public final static int QUERY_FAIL = 60040006;

	/**  查询超时，请继续发起查询 */
	public final static int SERVICE_TIMEOUT_FAIL = 60040007;

	/**  服务器异常 */
	public final static int SERVICE_FAIL = 60040008;

	/**  没有网络，请检查网络设置 */
	public final static int NO_NETWORK = 60040030;

	/**  查询返回的json数据，解析对象时报错**/
	public final static int QUERY_RESULT_JSON_PARSE_FAIL = 60030043; 
	
	/**
	 * 支付成功
	 * 
	 */
	public final static int PAY_SUCCESS = 60040200;

	/**
	 * 正在支付中
	 * 
	 */
	public final static int ON_PAYING = 60040102;

	/**
	 * 支付失败
	 * 
	 */
	public final static int PAY_FAIL = 60040103;

	/**
	 * Look up by code: for example, queryInfos.get(60040102) gives the payment-in-progress
	 * message, and a code with no entry gives null.
	 */
	public static HashMap<Integer, String> queryInfos = new HashMap<Integer, String>();
	static {
		queryInfos.put(QUERY_INFO_IS_NULL, "查询信息为空");
		queryInfos.put(JSON_PARSE_ERROE, "查询信息解析错误");
		queryInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
		queryInfos.put(QUERY_PARSE_FAIL, "支付订单查询解析失败");
		queryInfos.put(QUERY_FAIL, "后台返回查询失败");
		queryInfos.put(SERVICE_TIMEOUT_FAIL, "查询超时，请继续发起查询");
		queryInfos.put(SERVICE_FAIL, "服务器异常");
		queryInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
		// The payment-state codes sit in the same table as the error codes, so one lookup serves
		// both kinds of result.
		queryInfos.put(PAY_SUCCESS, "支付成功");
		queryInfos.put(ON_PAYING, "正在支付中");
		queryInfos.put(PAY_FAIL, "支付失败");
		queryInfos.put(CARD_QYERY_CALL_FAIL, "调用银行卡查询方法失败");
		queryInfos.put(QUERY_RESULT_JSON_PARSE_FAIL, "查询返回的json数据解析对象时报错");
	}
}
