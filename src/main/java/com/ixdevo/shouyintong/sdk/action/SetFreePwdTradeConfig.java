/*
 * Request/response pair that sets the password-free payment limit and its on/off flag; Resp adds
 * no fields.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

/**
 * 设置免密交易配置
 */
public class SetFreePwdTradeConfig {
    public static class Req extends BaseReq {

        //免密交易额度
        public int maxAmount;
        public boolean isFreePwdTrade;

        @Override
        public String getType() {
            return ActionType.SET_POS_FREE_PWD_TRADE_CONFIG;
        }

        @Override
        public boolean checkArgs() {
            // Only the limit is checked: 0 passes and -1 fails; isFreePwdTrade is sent as it is.
            return maxAmount >= 0;
        }
    }

    public static class Resp extends BaseResp {

    }
}
