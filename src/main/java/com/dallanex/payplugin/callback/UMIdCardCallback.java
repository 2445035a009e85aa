/*
 * Declares success and error callbacks, each given an IdCardResponse, plus inherited onReBind.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.IdCardResponse;

public interface UMIdCardCallback extends UMBaseCallback{

	public void onSuccess(IdCardResponse response);

	public void onError(IdCardResponse response);
}
