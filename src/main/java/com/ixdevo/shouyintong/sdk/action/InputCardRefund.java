/*
 * Request/response pair for refunding a manually keyed card transaction. Req identifies the
 * original order, the card and the amount, and getType() supplies the action name. Resp returns
 * the trade details on top of BaseTransResp.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseTransResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

//手输卡号交易退货
public class InputCardRefund {
    public static class Resp extends BaseTransResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        public String oriOrderId;
        public String cardNo;
        public String dataTime;
        public int amount;

        //创建唯付交易订单号
        public String customOrderId;
        //设置刷卡时提示文本
        //不传默认为沿用旧版，即金额后3位小数点
        public int viewShowType;

        public String referenceNo;

        @Override
        public String getType() {
            return ActionType.INPUT_CARD_REFUND;
        }

        @Override
        public boolean checkArgs() {
            // Only customOrderId is checked; oriOrderId, cardNo, dataTime, referenceNo and amount
            // are not validated here.
            return !TextUtils.isEmpty(customOrderId);
        }
    }
}
