package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.RefundResponse;

/**
 * Refund callback. onRefundUnknown leaves the refund state open, and UMRefundStateQueryCallback
 * reports success or failure from a state query.
 */
public interface UMRefundCallback extends UMBaseCallback {
	/**
	 * 返回退款成功
	 * 
	 * @param refundResponse
	 *            返回退款信息
	 */
	public void onRefundSuccess(RefundResponse refundResponse);

	/**
	 * 返回退款失败
	 * 
	 * @param refundResponse
	 *            返回退款信息
	 */
	public void onRefundFail(RefundResponse refundResponse);

	/**
	 * 后台调用未知状态
	 * 
	 * @param refundResponse
	 *            返回退款信息
	 */
	public void onRefundUnknown(RefundResponse refundResponse);

	/**
	 * 退款过程中，进度返回
	 * 
	 * @param refundResponse
	 *            返回进度退款信息
	 */
	public void onProgressUpdate(RefundResponse refundResponse);
}
