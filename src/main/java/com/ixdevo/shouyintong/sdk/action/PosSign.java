/*
 * Sign-in takes no input; its result arrives as a broadcast, and handleAction fills PosSign.Resp.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

/**
 * 设备签到
 */
public class PosSign {
    public static class Resp extends BaseResp {
        /**
         * Each public field here is set from the broadcast extra with the same key; an absent key
         * leaves it null.
         */
        public String merchantName;
        public String merchantId;
        //批次号
        public String batchNo;
        //终端号
        public String terminalId;
    }

    public static class Req extends BaseReq {
        @Override
        public String getType() {
            return ActionType.POS_SIGN;
        }

        @Override
        public boolean checkArgs() {
            // No arguments to validate, so sendReq never rejects this request.
            return true;
        }
    }
}
