/*
 * Defines the integer status codes sent to listeners of the bank-card and offline payment screens,
 * plus a table that maps each code to a Chinese message for display. The constants are
 * compile-time ints, so callers compare against them directly and then call cardInfos.get(code)
 * for the text. Every value here starts with 6002, and all are distinct, so no put in the static
 * block overwrites another entry.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 银行卡支付界面和落地支付界面,监听状态码
 */
public class UMCardCode {
	/**
	 * The last three digits follow a loose pattern in this class: 200 is payment success and 199
	 * is card-read success. The range 100 to 107 marks progress events such as key download,
	 * request sending and keyboard open or close. 205 to 207 mean the trade outcome is unknown,
	 * and the lower numbers are failures.
	 */
	public static final int CARD_PAY_SUCCESS = 60020200;
	public static final int  READ_CARD_SUCCESS = 60020199;
	
	public static final int DOWNLOAD_KEY_SUCCESS = 60020101;

	public static final int CARD_PAY_FAIL = 60020004;

	public static final int JSON_PARSE_ERROE = 60020002;

	public static final int READ_CARD_ERROR = 60020009;

	public static final int PAY_INFO_IS_NULL = 60020001;

	public static final int AMOUNT_IS_NULL = 60020010;

	public static final int READ_TIME_OUT = 60020011;

	public static final int CT_READ_CARD_FAIL = 60020012;

	public static final int CANCEL_PASSWORD = 60020013;

	public static final int PASSWORD_ERROR = 60020014;

	public static final int CT_IS_IC = 60020015;

	public static final int CT_ERROR = 60020016;

	public static final int IC_READ_CARD_FAIL = 60020017;

	public static final int UNKNOWN_POS_TYPE = 60020018;

	public static final int STOP_SEARCH_CARD_ERROR = 60020019;

	public static final int STOP_SEARCH_CARD_SUCCESS = 60020020;

	public static final int NO_NETWORK = 60020030;

	public static final int ORDER_FORMAT_ERROR = 60020003;

	public static final int START_READ_CARD = 60020107;

	public static final int CORRECT_FAIL = 60020205;

	public static final int CORRECT_PARSE_FAIL = 60020206;

	public static final int START_DOWNLOAD_KEY = 60020100;

	public static final int SEND_PAY_REQUEST = 60020105;

	public static final int SEND_REFUND_REQUEST = 60020106;

	public static final int APP_OCCUPY = 60020007;

	public static final int DOWNLOAD_KEY_FAIL = 60020008;

	public static final int READ_CARD_TIME_OUT = 60020045;

	public static final int CARD_IS_IC = 60020044;

	public static final int PAY_RESULT_JSON_PARSE_FAIL = 60020043;

	public static final int CARD_PAY_CALL_FAIL = 60020032;

	public static final int READ_CARD_OTHER_ERROR = 60020046;

	public static final int PASSWORD_KEYBOARD_OPEN = 60020103;

	public static final int PASSWORD_KEYBOARD_CLOSE = 60020104;

	/**
	 * 超时
	 */
	public static final int PAY_TIMEOUT = 60020207;

	/**
	 * Public and mutable, and filled once by the static block when the class is first initialised,
	 * so any later put changes the text for every caller. CARD_PAY_SUCCESS,
	 * STOP_SEARCH_CARD_ERROR, STOP_SEARCH_CARD_SUCCESS, APP_OCCUPY and DOWNLOAD_KEY_FAIL have no
	 * entry, so get returns null for them.
	 */
	public static HashMap<Integer, String> cardInfos = new HashMap<Integer, String>();

	static {
		cardInfos.put(READ_CARD_SUCCESS, "读取成功");
		
		cardInfos.put(SEND_REFUND_REQUEST, "发起退款请求");
		cardInfos.put(SEND_PAY_REQUEST, "发起支付请求");
		cardInfos.put(PASSWORD_KEYBOARD_CLOSE, "正常关闭了密码键盘");
		cardInfos.put(PASSWORD_KEYBOARD_OPEN, "打开了密码键盘");
		cardInfos.put(DOWNLOAD_KEY_SUCCESS, "密钥下载成功");
		cardInfos.put(START_DOWNLOAD_KEY, "开始下载密钥");
		cardInfos.put(JSON_PARSE_ERROE, "支付信息解析错误");
		cardInfos.put(READ_CARD_ERROR, "搜卡失败，请重试！");
		cardInfos.put(PAY_INFO_IS_NULL, "银行卡支付信息为空");
		cardInfos.put(AMOUNT_IS_NULL, "银行卡支付金额信息为空");
		cardInfos.put(START_READ_CARD, "开始读卡，可以提示用户刷银行卡了");
		cardInfos.put(READ_TIME_OUT, "读卡超时，请继续发起支付");
		cardInfos.put(CT_READ_CARD_FAIL, "读卡失败，请保证银行卡或手机和POS机接触正常！");
		cardInfos.put(CANCEL_PASSWORD, "用户取消了密码键盘");
		cardInfos.put(PASSWORD_ERROR, "密码键盘超时或出错,请重新调起刷卡");
		cardInfos.put(CARD_PAY_FAIL, "支付失败，请重新调用搜卡");
		cardInfos.put(CT_IS_IC, "当前卡片是IC卡，请插卡支付");
		cardInfos.put(CT_ERROR, "刷卡姿势不对或刷的不是正确的磁条卡 建议提示用户并重新发起搜卡");
		cardInfos.put(IC_READ_CARD_FAIL, "IC卡读卡失败，请重新插卡");
		cardInfos.put(UNKNOWN_POS_TYPE, "未知的pos类型");
		cardInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
		cardInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
		// A reversal failure, like a reversal parse failure or PAY_TIMEOUT, leaves the trade
		// result unknown, and the message tells the caller to run the query interface rather than
		// treat the trade as failed.
		cardInfos.put(CORRECT_FAIL, "冲正失败，交易结果未知，应该调用查询接口");
		cardInfos.put(CORRECT_PARSE_FAIL, "冲正解析数据失败，交易结果未知，应该调用查询接口");
		cardInfos.put(PAY_TIMEOUT, "支付超时，交易结果未知，应该调用查询接口");
		cardInfos.put(PAY_RESULT_JSON_PARSE_FAIL, "支付返回的json数据解析对象时报错");
		cardInfos.put(CARD_IS_IC, "当前卡片为ic卡请插卡。");
		cardInfos.put(READ_CARD_TIME_OUT, "读卡超时，请重新获取卡号");
		cardInfos.put(READ_CARD_OTHER_ERROR, "读卡失败，重新发起读卡");
		cardInfos.put(CARD_PAY_CALL_FAIL, "调用银行卡支付方法失败");
	}

}
