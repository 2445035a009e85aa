package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.ScanRefundQueryResponse;

/**
 * Scan refund query. onRefundUnknown means the state is undetermined, while onRefundError reports
 * the query itself failing. Neither one is a refund failure.
 */
public interface UMScanRefundQueryCallback extends UMBaseCallback {

	/**
	 * 返回退款成功
	 * 
	 * @param scanRefundQueryResponse
	 *            返回扫码退款信息
	 */
	public void onRefundSuccess(
			ScanRefundQueryResponse scanRefundQueryResponse);

	/**
	 * 返回退款失败
	 * 
	 * @param scanRefundQueryResponse
	 *            返回扫码退款信息
	 */
	public void onRefundFail(ScanRefundQueryResponse scanRefundQueryResponse);

	/**
	 * 后台调用未知状态
	 * 
	 * @param scanRefundQueryResponse
	 *            返回扫码退款信息
	 */
	public void onRefundUnknown(
			ScanRefundQueryResponse scanRefundQueryResponse);

	/**
	 * 返回查询错误
	 * 
	 * @param scanRefundQueryResponse
	 *            返回扫码退款信息
	 */
	public void onRefundError(ScanRefundQueryResponse scanRefundQueryResponse);
}
