package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.CardAuthDoneReverResponse;

/**
 * Reversal of a completed pre-authorization, separate from UMPreAuthReversCallBack. onReverUnknown
 * means the backend outcome is undetermined, neither success nor failure.
 */
public interface UMPreAuthDoneReverCallBack extends UMBaseCallback {
	/**
	 * 预授权完成撤销成功
	 * 
	 * @param cardAuthDoneReverResponse
	 *            返回预授权完成撤销信息
	 */
	public void onReverSuccess(
			CardAuthDoneReverResponse cardAuthDoneReverResponse);

	/**
	 * 预授权完成撤销失败
	 * 
	 * @param cardAuthDoneReverResponse
	 *            返回预授权完成撤销信息
	 */
	public void onReverFail(
			CardAuthDoneReverResponse cardAuthDoneReverResponse);

	/**
	 * 后台调用未知返回
	 * 
	 * @param cardAuthDoneReverResponse
	 *            返回预授权完成撤销信息
	 */
	public void onReverUnknown(
			CardAuthDoneReverResponse cardAuthDoneReverResponse);

	/**
	 * 预授权完成撤销过程中 ，进度返回
	 * 
	 * @param cardAuthDoneReverResponse
	 *            返回预授权完成撤销信息
	 */
	public void onProgressUpdate(
			CardAuthDoneReverResponse cardAuthDoneReverResponse);
}
