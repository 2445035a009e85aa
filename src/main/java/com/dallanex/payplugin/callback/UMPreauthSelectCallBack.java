/*
 * Declares three outcome callbacks for a query: success, failure and an unknown backend result,
 * each handed a CreditPreauthSelectResponse. onReBind from UMBaseCallback adds a fourth for a
 * failed binding check.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.CreditPreauthSelectResponse;

public interface UMPreauthSelectCallBack extends UMBaseCallback {
	/**
	 * 查询成功返回
	 * 
	 * @param preauthSelectResponse
	 *            返回查询信息
	 */
	public void onSelectSuccess(
			CreditPreauthSelectResponse preauthSelectResponse);

	/**
	 * 查询失败返回
	 * 
	 * @param preauthSelectResponse
	 *            返回查询信息
	 */
	public void onSelectFail(CreditPreauthSelectResponse preauthSelectResponse);

	/**
	 * 后台调用未知返回
	 * 
	 * @param preauthSelectResponse
	 *            返回查询信息
	 */
	public void onSelectUnknown(
			CreditPreauthSelectResponse preauthSelectResponse);

}
