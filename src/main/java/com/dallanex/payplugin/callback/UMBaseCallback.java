package com.dallanex.payplugin.callback;

/**
 * Parent of most callbacks here, so every implementer must also handle bind-check failure.
 */
public interface UMBaseCallback {

	/**
	 * 检查绑定失败返回
	 * 
	 * @param code
	 *            返回码
	 * @param msg
	 *            提示信息
	 */
	public void onReBind(int code, String msg);
}
