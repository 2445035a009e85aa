/*
 * Request/response pair for completing a pre-authorization with a manually keyed card. Req carries
 * the card number, expiry, amount, date-time and an optional authCode, and Resp returns the trade
 * details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 请求预授权-手输卡号
 */
public class PreAuthDoneInput {
    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        //可无
        public String authCode;
        //交易金额, 锁定金额
        public long amount;
        //日期时间：YYMMDDhhmmss
        public String dataTime;
        //卡号
        public String cardNo;
        //卡有效期
        public String cardDate;

        //创建唯付交易订单号
        public String customOrderId;
        @Override
        public String getType() {
            return ActionType.PRE_AUTH_DONE_BY_INPUT;
        }

        @Override
        public boolean checkArgs() {
            // Only customOrderId is checked; authCode, dataTime, cardNo, cardDate and amount are
            // not validated here.
            return !TextUtils.isEmpty(customOrderId);
        }
    }
}
