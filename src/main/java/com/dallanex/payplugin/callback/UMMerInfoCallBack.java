/*
 * Declares success and error callbacks carrying a BackShopInfo, plus inherited onReBind.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.BackShopInfo;

public interface UMMerInfoCallBack extends UMBaseCallback{
	
	public void onSuccess(BackShopInfo response);
	
	public void onError(BackShopInfo response);
}
