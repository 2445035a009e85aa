/*
 * Request/response pair that completes a pre-authorization. Req carries authCode, the locked
 * amount and a caller order id, and Resp returns the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 请求预授权完成
 */
public class PreAuthDone {
    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        //交易单据号：（必填）
        public String authCode;
        //交易金额, 锁定金额
        public long amount;
        //创建唯付交易订单号
        public String customOrderId;

        @Override
        public String getType() {
            return ActionType.PRE_AUTH_DONE;
        }

        @Override
        public boolean checkArgs() {
            // Uses the same three tests as PreAuthCancel: a non-empty authCode, an amount of 0 or
            // more, and a non-empty customOrderId.
            return !TextUtils.isEmpty(authCode) && amount >= 0 && !TextUtils.isEmpty(customOrderId);
        }
    }
}
