/*
 * Request/response pair that cancels a completed pre-authorization. Req identifies it by flowId or
 * authCode plus a caller order id, and Resp returns the trade details.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

/**
 * 请求预授权完成撤销
 */
public class PreAuthDoneCancel {
    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        //预授权完成流水单号, 与补增号两个字段必选其一（必填）
        public String flowId;
        //补增号, 与预授权完成流水单号两个字段必选其一（必填）
        public String authCode;
        //创建唯付交易订单号
        public String customOrderId;
        @Override
        public String getType() {
            return ActionType.PRE_AUTH_DONE_CANCEL;
        }

        @Override
        public boolean checkArgs() {
            // Either identifier is enough, but customOrderId is always required. For example,
            // flowId set, authCode null and customOrderId set passes; both identifiers empty
            // fails.
            return (!TextUtils.isEmpty(flowId) || !TextUtils.isEmpty(authCode)) && !TextUtils.isEmpty(customOrderId);
        }
    }
}
