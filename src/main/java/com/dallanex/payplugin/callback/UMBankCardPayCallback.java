package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.BankCardPayResponse;

/**
 * Bank card payment callback. onPayUnknown reports a backend call whose outcome is not known,
 * unlike onPayFail, which is a definite failure.
 */
public interface UMBankCardPayCallback extends UMBaseCallback {

	/**
	 * 支付成功返回
	 * 
	 * @param payResponse
	 *            返回支付信息
	 */
	public void onPaySuccess(BankCardPayResponse payResponse);

	/**
	 * 支付失败返回
	 * 
	 * @param payResponse
	 *            返回支付信息
	 */
	public void onPayFail(BankCardPayResponse payResponse);

	/**
	 * 后台调用未知返回
	 * 
	 * @param payResponse
	 *            返回支付信息
	 */
	public void onPayUnknown(BankCardPayResponse payResponse);

	/**
	 * 银行卡支付过程中，进度返回
	 * 
	 * @param payResponse
	 *            返回过程消费信息
	 */
	public void onProgressUpdate(BankCardPayResponse payResponse);
}
