/*
 * Request/response pair for refunding a card transaction. Req names the original order or
 * reference number, the amount, a new caller order id and a prompt style, and Resp extends
 * BaseTransResp with the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseTransResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

//刷卡退货
public class SwipeCardRefund {
    public static class Resp extends BaseTransResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        public String oriOrderId;
        public String referenceNo;
        public int amount;

        //创建唯付交易订单号
        public String customOrderId;
        //设置刷卡时提示文本
        //不传默认为沿用旧版，即金额后3位小数点
        public int viewShowType;

        @Override
        public String getType() {
            return ActionType.SWIPE_REFUND;
        }

        @Override
        public boolean checkArgs() {
            // Either oriOrderId or referenceNo is enough, but customOrderId is required; amount is
            // not checked here.
            return (!TextUtils.isEmpty(oriOrderId) || !TextUtils.isEmpty(referenceNo)) && !TextUtils.isEmpty(customOrderId);
        }
    }
}
