package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.ScanPayResponse;

/**
 * Scan payment query that reuses ScanPayResponse. onPaying is pending, and onQueryError is a
 * failed query, not a failed payment.
 */
public interface UMScanQueryCallback extends UMBaseCallback {

	/**
	 * 返回支付成功
	 * 
	 * @param scanQueryResponse
	 *            返回扫码信息
	 */
	public void onPaySuccess(ScanPayResponse scanQueryResponse);

	/**
	 * 返回支付失败
	 * 
	 * @param scanQueryResponse
	 *            返回扫码信息
	 */
	public void onPayFail(ScanPayResponse scanQueryResponse);

	/**
	 * 返回支付中
	 * 
	 * @param scanQueryResponse
	 *            返回扫码信息
	 */
	public void onPaying(ScanPayResponse scanQueryResponse);

	/**
	 * 返回查询错误
	 * 
	 * @param scanQueryResponse
	 *            返回扫码信息
	 */
	public void onQueryError(ScanPayResponse scanQueryResponse);
}
