/*
 * Request/response pair for reprinting a receipt. Req may identify the transaction by orderId,
 * transactionId, referenceNo or flowId, and Resp reports whether printing succeeded along with the
 * trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 重打印
 */
public class ReprintTicket {
    public static class Resp extends BaseResp {
        public boolean printSuccess;
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        /**
         *商户订单号
         */
        public String orderId;

        /**
         *支付宝交易号/
         * 微信"transaction_id"/
         * 银联"queryid"
         */
        public String transactionId;

        /**
         *系统参考号
         */
        public String referenceNo;

        /*
         *预交易单号：（必填）
         */
        public String flowId;

        public int transType;

        @Override
        public String getType() {
            return ActionType.REPRINT_TICKET;
        }

        @Override
        public boolean checkArgs() {
            // Any one identifier is enough: for example, only referenceNo set passes, while all
            // four empty fails. transType is not checked.
            return !TextUtils.isEmpty(orderId)
                    || !TextUtils.isEmpty(referenceNo)
                    || !TextUtils.isEmpty(flowId)
                    || !TextUtils.isEmpty(transactionId);
        }
    }
}
