/*
 * Request/response pair for refunding a QR-code payment. Req names the original order, an optional
 * reference number and the amount, and Resp extends BaseTransResp with the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseTransResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 二维码退货
 */
public class QrPayRefund {
    public static class Resp extends BaseTransResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        //原支付记录号
        public String oriOrderId;
        //系统参考号
        public String referenceNo;
        //退款金额
        public int amount;


        @Override
        public String getType() {
            return ActionType.QRPAY_REFUND;
        }

        @Override
        public boolean checkArgs() {
            // referenceNo is not checked; oriOrderId must be non-empty and the amount
            // non-negative, so a refund of 0 passes.
            return !TextUtils.isEmpty(oriOrderId) && amount >= 0;
        }
    }
}
