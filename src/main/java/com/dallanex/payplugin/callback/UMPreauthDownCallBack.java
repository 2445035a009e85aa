package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.PreauthDownResponse;

/**
 * Pre-authorization completion callback. Unlike UMCreditPreauthDownCallBack, it has no progress
 * update method.
 */
public interface UMPreauthDownCallBack extends UMBaseCallback{
	
	/**
	 * 支付成功返回
	 * 
	 * @param preauthDownResponse
	 *            返回支付信息
	 */
	public void onPaySuccess(PreauthDownResponse preauthDownResponse);

	/**
	 * 支付失败返回
	 * 
	 * @param preauthDownResponse
	 *            返回支付信息
	 */
	public void onPayFail(PreauthDownResponse preauthDownResponse);

	/**
	 * 后台调用未知返回
	 * 
	 * @param preauthDownResponse
	 *            返回支付信息
	 */
	public void onPayUnknown(PreauthDownResponse preauthDownResponse);

}
