/*
 * Request and response pair for a trade-detail query: Req holds the lookup keys and checks them,
 * and Resp carries the TradeInfo that was found.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

//交易查询
public class TransQueryDetail {

    public static class Req extends BaseReq{
        /**
         * Fails only when orderId, referenceNo and transactionId are all null or empty. One
         * non-empty key, such as referenceNo, is enough, and transType is never checked.
         */
        @Override
        public boolean checkArgs() {
            if(TextUtils.isEmpty(orderId) && TextUtils.isEmpty(referenceNo) && TextUtils.isEmpty(transactionId)){
                return false;
            }
            return true;
        }

        @Override
        public String getType() {
            return "trans_query_detail";
        }

        public String orderId;

        public String referenceNo;

        public String transactionId;

        public int transType;
    }


    public static class Resp extends BaseResp{
        public TradeInfo tradeInfo;
    }


}
