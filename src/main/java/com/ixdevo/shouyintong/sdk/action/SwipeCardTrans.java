/*
 * Request/response pair for a card sale. Req carries the amount, the caller order id, a prompt
 * style and the D0 and royalty flags, both false by default, and Resp extends BaseTransResp with
 * the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseTransResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

//唯付刷卡消费
public class SwipeCardTrans {

    public static class Resp extends BaseTransResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        public int amount;
        public String customOrderId;
        //设置刷卡时提示文本
        //不传默认为沿用旧版，即金额后3位小数点
        public int viewShowType;
        //是否为D0交易
        public boolean isD0 = false;

        //拉起对应同步最新法人信息 true需区分法人pos
        public boolean royaltyFlagPos = false;

        @Override
        public String getType() {
            return ActionType.SWIPE_TRANS;
        }

        @Override
        public boolean checkArgs() {
            // The amount must be strictly positive, unlike the >= 0 checks in QrPayRefund and the
            // pre-auth requests: 0 fails, while 1 with a non-empty customOrderId passes.
            return amount > 0 && !TextUtils.isEmpty(customOrderId);
        }
    }
}
