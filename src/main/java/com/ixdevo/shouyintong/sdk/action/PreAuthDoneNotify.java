/*
 * Request/response pair that sends a pre-authorization completion notice. Unlike the other
 * pre-auth requests, Req has no customOrderId. Resp returns the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 请求预授权完成通知
 */
public class PreAuthDoneNotify {
    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        //交易单据号：（必填）
        public String authCode;
        //交易金额, 锁定金额
        public long amount;

        @Override
        public String getType() {
            return ActionType.PRE_AUTH_DONE_NOTIFY;
        }

        @Override
        public boolean checkArgs() {
            // Passes with a non-empty authCode and an amount of 0 or more.
            return !TextUtils.isEmpty(authCode) && amount >= 0;
        }
    }
}
