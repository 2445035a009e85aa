package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.CreditPreauthDownResponse;

/**
 * Same four outcomes as UMBankCardPayCallback, using CreditPreauthDownResponse. Unlike
 * UMPreauthDownCallBack, it also receives progress updates.
 */
public interface UMCreditPreauthDownCallBack extends UMBaseCallback{
	/**
	 * 支付成功返回
	 * 
	 * @param preauthDownResponse
	 *            返回支付信息
	 */
	public void onPaySuccess(CreditPreauthDownResponse preauthDownResponse);

	/**
	 * 支付失败返回
	 * 
	 * @param preauthDownResponse
	 *            返回支付信息
	 */
	public void onPayFail(CreditPreauthDownResponse preauthDownResponse);

	/**
	 * 后台调用未知返回
	 * 
	 * @param preauthDownResponse
	 *            返回支付信息
	 */
	public void onPayUnknown(CreditPreauthDownResponse preauthDownResponse);

	/**
	 * 银行卡支付过程中，进度返回
	 * 
	 * @param preauthDownResponse
	 *            返回过程消费信息
	 */
	public void onProgressUpdate(CreditPreauthDownResponse preauthDownResponse);

}
