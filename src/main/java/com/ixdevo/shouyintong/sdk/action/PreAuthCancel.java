/*
 * Request/response pair that cancels a pre-authorization. Req names it by authCode together with
 * the locked amount and a new caller order id, and Resp returns the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 预授权撤销
 */
public class PreAuthCancel {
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
            return ActionType.PRE_AUTH_CANCEL;
        }

        @Override
        public boolean checkArgs() {
            // All three tests must hold: an authCode set with amount 0 passes only when
            // customOrderId is also non-empty.
            return !TextUtils.isEmpty(authCode) && amount >= 0 && !TextUtils.isEmpty(customOrderId);
        }
    }
}
