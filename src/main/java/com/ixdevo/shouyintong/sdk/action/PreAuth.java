/*
 * Request/response pair for a pre-authorization. Req gives the amount and the caller's order id,
 * and Resp returns the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 请求预授权
 */
public class PreAuth {
    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        //交易金额
        public long amount;
        //创建唯付交易订单号
        public String customOrderId;
        @Override
        public String getType() {
            return ActionType.PRE_AUTH;
        }

        @Override
        public boolean checkArgs() {
            // An amount of 0 passes because the test is >= 0; a null or empty customOrderId fails.
            return !TextUtils.isEmpty(customOrderId) && amount >= 0;
        }
    }
}
