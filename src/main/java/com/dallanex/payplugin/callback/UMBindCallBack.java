package com.dallanex.payplugin.callback;

/**
 * Reports on binding itself, so it does not extend UMBaseCallback or receive onReBind.
 */
public interface UMBindCallBack {

	/**
	 * 绑定成功
	 */
	public void bindSuccess();

	/**
	 * 绑定过程中连接断开
	 */
	public void bindDisconnected();

	/**
	 * 绑定过程中发生异常
	 * 
	 * @param e
	 *            异常对象
	 */
	public void bindException(Exception e);
}
