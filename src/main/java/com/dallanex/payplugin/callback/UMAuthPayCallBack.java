package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.CardAuthResponse;

/**
 * Pre-authorization callback. Every outcome, progress included, carries a CardAuthResponse, and
 * bind failures come through the inherited onReBind.
 */
public interface UMAuthPayCallBack extends UMBaseCallback {
	/**
	 * 预授权成功返回
	 * 
	 * @param result
	 *            返回预授权信息
	 */
	public void onAuthSuccess(CardAuthResponse result);

	/**
	 * 预授权失败返回
	 * 
	 * @param result
	 *            返回预授权信息
	 */
	public void onAuthFail(CardAuthResponse result);

	/**
	 * 后台调用未知返回
	 * 
	 * @param result
	 *            返回预授权信息
	 */
	public void onAuthUnKnown(CardAuthResponse result);

	/**
	 * 预授权过程中，进度返回
	 * 
	 * @param result
	 *            返回过程预授权信息
	 */
	public void onProgressUpdate(CardAuthResponse result);
}
