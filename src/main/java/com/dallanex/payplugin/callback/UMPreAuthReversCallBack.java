package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.CardPreAuthReverResponse;

/**
 * Pre-authorization reversal callback. All four methods carry a CardPreAuthReverResponse.
 * onReverUnknown is neither success nor failure, so the outcome stays open.
 */
public interface UMPreAuthReversCallBack extends UMBaseCallback{
	/**
	 * 预授权撤销成功
	 * 
	 * @param cardPreAuthReverResponse
	 *            返回预授权撤销信息
	 */
	public void onReverSuccess(
			CardPreAuthReverResponse cardPreAuthReverResponse);

	/**
	 * 预授权撤销失败
	 * 
	 * @param cardPreAuthReverResponse
	 *            返回预授权撤销信息
	 */
	public void onReverFail(CardPreAuthReverResponse cardPreAuthReverResponse);

	/**
	 * 后台调用未知返回
	 * 
	 * @param cardPreAuthReverResponse
	 *            返回预授权撤销信息
	 */
	public void onReverUnknown(
			CardPreAuthReverResponse cardPreAuthReverResponse);

	/**
	 * 预授权撤销过程中，进度返回
	 * 
	 * @param cardPreAuthReverResponse
	 *            返回预授权撤销信息
	 */
	public void onProgressUpdate(
			CardPreAuthReverResponse cardPreAuthReverResponse);
}
