package com.dallanex.payplugin.callback;

/**
 * Cancel card search. Failure gives only a message string, with no code.
 */
public interface UMCancelCardCallback extends UMBaseCallback {
	/**
	 * 取消搜卡成功
	 */
	public void onCancelSuccess();

	/**
	 * 取消搜卡失败
	 * 
	 * @param errMsg
	 *            错误信息
	 */
	public void onCancelFail(String errMsg);
}
