package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.ScanPayResponse;

/**
 * Scan payment callback with three outcomes and no progress updates. An unknown result leaves the
 * payment state open.
 */
public interface UMScanPayCallback extends UMBaseCallback {

	/**
	 * 返回支付成功
	 * 
	 * @param scanPayResponse
	 *            返回扫码信息
	 */
	public void onPaySuccess(ScanPayResponse scanPayResponse);

	/**
	 * 返回支付失败
	 * 
	 * @param scanPayResponse
	 *            返回扫码信息
	 */
	public void onPayFail(ScanPayResponse scanPayResponse);

	/**
	 * 后台调用未知状态
	 * 
	 * @param scanPayResponse
	 *            返回扫码信息
	 */
	public void onPayUnknown(ScanPayResponse scanPayResponse);
}
