/*
 * Declares success and error callbacks, each receiving an M1Response, plus inherited onReBind.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.M1Response;

public interface UMM1CardCallBack extends UMBaseCallback{

	public void onSuccess(M1Response response);
	
	public void onError(M1Response response);
}
