package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.RefundResponse;

/**
 * Refund state query. onQueryError means the query failed, which says nothing about the refund
 * itself.
 */
public interface UMRefundStateQueryCallback extends UMBaseCallback {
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
	 * 返回查询错误
	 * 
	 * @param refundResponse
	 *            返回退款信息
	 */
	public void onQueryError(RefundResponse refundResponse);
}
