/*
 * Has only a response type, registered in DefaultApiImpV1 under QRPAY_C_SCAN_B_WX for broadcast
 * results.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.action.base.BaseTransResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

//C扫B微信，结果由收银通广播
public class QrPayCScanBWx {
    public static class Resp extends BaseTransResp {
        public TradeInfo tradeInfo;
    }
}
