package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.BankCardPayResponse;

/**
 * Bank card payment query. onPaying is a pending state, not a failure. onQueryError means the
 * query failed, not the payment.
 */
public interface UMCardPayQueryCallback extends UMBaseCallback {
	/**
	 * 返回支付失败
	 * 
	 * @param payResponse
	 *            返回支付信息
	 */
	public void onPayFail(BankCardPayResponse payResponse);

	/**
	 * 返回支付成功
	 * 
	 * @param payResponse
	 *            返回支付信息
	 */
	public void onPaySuccess(BankCardPayResponse payResponse);

	/**
	 * 支付中状态
	 * 
	 * @param payResponse
	 *            返回支付信息
	 */
	public void onPaying(BankCardPayResponse payResponse);

	/**
	 * 查询错误
	 * 
	 * @param payResponse
	 *            返回支付信息
	 */
	public void onQueryError(BankCardPayResponse payResponse);

}
