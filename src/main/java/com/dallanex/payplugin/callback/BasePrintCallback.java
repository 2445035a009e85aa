/*
 * Declares start, finish and coded-error notifications, plus onReBind inherited from
 * UMBaseCallback.
 */
package com.dallanex.payplugin.callback;

public interface BasePrintCallback extends UMBaseCallback{
	public void onStart();
	public void onFinish();
	public void onError(int errCode,String err);

}
