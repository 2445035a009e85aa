/*
 * Lists result and progress codes reported during bank-card pre-authorization and pairs each one
 * with a Chinese message in authInfos, built in a static block at class load. The codes follow the
 * flow: card reading, key download, PIN keyboard open and close, and request sending. They then
 * cover success, failure, timeout, and errors such as network, binding or hardware in use.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 银行卡预授权返回码
 * 
 */
public class CardPreAuthCode {

	/**
	 * 解析返回的JSON错误
	 */
	public final static int JSON_ERROR = 60130001;

	/**
	 * 开始刷卡，可以提示用户刷银行卡了
	 */
	public final static int START_READ_CARD = 60130002;

	/**
	 * 开始下载密钥
	 */
	public final static int START_DOWNLOAD_KEY = 60130003;

	/**
	 * 密钥下载成功
	 */
	public final static int DOWNLOAD_KEY_SUCCESS = 60130004;

	/**
	 * 打开了密码键盘
	 */
	public final static int PASSWORD_KEYBOARD_OPEN = 60130005;

	/**
	 * 正常关闭了密码键盘
	 */
	public final static int PASSWORD_KEYBOARD_CLOSE = 60130006;

	/**
	 * 下载密钥失败
	 */
	public final static int DOWNLOAD_KEY_FAIL = 60130008;

	/**
	 * 发起授权请求
	 */
	public final static int SEND_AUTH_REQUEST = 60130009;

	/**
	 * 读卡超时，请继续发起预授权
	 */
	public final static int READ_TIME_OUT = 60130010;

	/**
	 * IC卡读卡失败，请重新插卡
	 */
	public final static int IC_READ_CARD_FAIL = 60130011;

	/**
	 * 用户取消了密码键盘
	 */
	public final static int CANCEL_PASSWORD = 60130012;

	/**
	 * 密码键盘超时或出错,请重插接卡
	 */
	public final static int PASSWORD_ERROR = 60130013;

	/**
	 * 当前卡为IC卡，请插卡后预授权
	 */
	public final static int CT_IS_IC = 60130014;

	/**
	 * 刷卡姿势不对或刷的不是正确的磁条卡，建议提示用户并重新发起搜卡
	 */
	public final static int CT_ERROR = 60130015;

	/**
	 * 停止搜卡时出错
	 */
	public final static int STOP_SEARCH_CARD_ERROR = 60130016;

	/**
	 * 取消搜卡成功
	 */
	public final static int STOP_SEARCH_CARD_SUCCESS = 60130017;

	/**
	 * 预授权超时，结果未知
	 */
	public final static int AUTH_TIMEOUT = 60130018;

	/**
	 * 网络异常，请检查网络
	 */
	public final static int NET_ERROR = 60130019;

	/**
	 * 调用授权方法失败
	 */
	public final static int CARD_AUTH_CALL_FAIL = 60130020;

	/**
	 * 预授权请求为空
	 */
	public final static int CARD_AUTH_INFO_IS_NULL = 60130021;

	/**
	 * 绑定失败
	 */
	public final static int BIND_ERROR = 60130022;

	/**
	 * 有应用正在占用硬件
	 */
	public final static int APP_OCCUPY = 60130023;

	/**
	 * 预授权支付订单号格式错误
	 */
	public final static int ORDER_FORMAT_ERROR = 60130024;

	/**
	 * 预授权金额为空
	 */
	public final static int CARD_AUTH_AMOUNT_NULL = 60140025;

	/**
	 * 预授权成功
	 */
	public final static int CARD_AUTH_SUCCESS = 60130200;

	/**
	 * 预授权支付失败
	 */
	public final static int CARD_PRE_AUTH_FAIL = 60130029;

	/**
	 * 预授权支付信息解析错误
	 */
	public final static int CARD_PRE_AUTH_PARSE_ERROR = 60130030;
	
	/**预授权相关信息**/
	public static HashMap<Integer, String> authInfos = new HashMap<Integer, String>();
    static {
    	
    	// Entries go into a HashMap, so the order of the puts does not affect lookup, but a
    	// duplicate key would overwrite the earlier message.
    	authInfos.put(JSON_ERROR, "JSON解析错误");
    	// Progress codes share the table with error codes, so text is available for intermediate
    	// steps as well as final outcomes.
    	authInfos.put(START_READ_CARD, "开始读卡，可以提示用户刷银行卡了");
    	authInfos.put(START_DOWNLOAD_KEY, "开始下载密钥");
    	authInfos.put(DOWNLOAD_KEY_SUCCESS, "密钥下载成功");
    	authInfos.put(PASSWORD_KEYBOARD_OPEN, "打开了密码键盘");
    	authInfos.put(PASSWORD_KEYBOARD_CLOSE, "正常关闭了密码键盘");
    	authInfos.put(DOWNLOAD_KEY_FAIL, "下载密钥失败");
    	authInfos.put(SEND_AUTH_REQUEST, "发起预授权请求");
    	authInfos.put(READ_TIME_OUT, "读卡超时，请继续发起支付");
    	authInfos.put(IC_READ_CARD_FAIL, "IC卡读卡失败，请重新插卡");
    	authInfos.put(CANCEL_PASSWORD, "用户取消了密码键盘");
    	// PASSWORD_ERROR covers both a PIN keyboard timeout and a keyboard fault, and its message
    	// asks for card reading to be started again.
    	authInfos.put(PASSWORD_ERROR, "密码键盘超时或出错,请重新调起刷卡");
    	authInfos.put(CT_IS_IC, "当前卡片是IC卡，请插卡支付");
    	// CT_ERROR advises prompting the user and restarting the card search, while CT_IS_IC asks
    	// for the card to be inserted rather than swiped.
    	authInfos.put(CT_ERROR, "刷卡姿势不对或刷的不是正确的磁条卡 建议提示用户并重新发起搜卡");
    	authInfos.put(STOP_SEARCH_CARD_ERROR, "取消搜卡出错");
    	authInfos.put(STOP_SEARCH_CARD_SUCCESS, "取消搜卡成功");
    	// A timeout means the result is unknown, so the message points to the query interface
    	// instead of treating the attempt as failed.
    	authInfos.put(AUTH_TIMEOUT, "预授权超时，结果未知，应该调用查询接口");
    	authInfos.put(NET_ERROR, "网络异常，请设置网络");
    	authInfos.put(CARD_AUTH_CALL_FAIL, "调用授权方法失败");
    	authInfos.put(CARD_AUTH_INFO_IS_NULL, "预授权请求为空");
    	authInfos.put(BIND_ERROR, "绑定失败，请检查是否添加了权限");
    	authInfos.put(APP_OCCUPY, "有应用正在占用硬件");
    	// Example: authInfos.get(CARD_AUTH_SUCCESS), that is get(60130200), returns the
    	// pre-authorization success message.
    	authInfos.put(CARD_AUTH_SUCCESS, "预授权成功");
    	authInfos.put(ORDER_FORMAT_ERROR, "预授权订单号格式有误");
    	authInfos.put(CARD_AUTH_AMOUNT_NULL, "预授权金额为空");
    	authInfos.put(CARD_PRE_AUTH_FAIL, "预授权失败");
    	authInfos.put(CARD_PRE_AUTH_PARSE_ERROR, "解析返回的JSON信息异常");
    }
}
