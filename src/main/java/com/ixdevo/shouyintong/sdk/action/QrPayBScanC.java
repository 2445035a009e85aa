/*
 * Pairs the merchant-scans-customer request with its response type, registered in DefaultApiImpV1
 * under QRPAY_B_SCAN_C.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseTransResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

//B扫C被扫，微信与支付宝
public class QrPayBScanC {
    public static class Resp extends BaseTransResp {
        /**
         * Set only when the broadcast carries a tradeInfo extra assignable to TradeInfo; a
         * mismatched type makes handleAction fail.
         */
        public TradeInfo tradeInfo;
    }

    public static class Req extends BaseReq {
        //交易金额
        public int amount;
        //创建唯付交易订单号
        public String customOrderId;

        @Override
        public String getType() {
            return ActionType.QRPAY_B_SCAN_C;
        }

        @Override
        public boolean checkArgs() {
            // Both conditions must hold: amount 0 or a blank order id each make checkArgs false.
            return amount > 0 && !TextUtils.isEmpty(customOrderId);
        }
    }
}
