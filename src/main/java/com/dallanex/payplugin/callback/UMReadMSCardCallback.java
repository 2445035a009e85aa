/*
 * Declares read success and failure callbacks carrying an MSCardResponse, plus inherited onReBind.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.MSCardResponse;

public interface UMReadMSCardCallback extends UMBaseCallback{

	public void onReadSuccess(MSCardResponse response);

	public void onReadFail(MSCardResponse response);
}
