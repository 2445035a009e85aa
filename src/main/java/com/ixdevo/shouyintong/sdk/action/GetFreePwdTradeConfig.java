/*
 * Request/response pair for reading the device's password-free payment settings. Req only names
 * the action and needs no fields, so checkArgs always passes. Resp carries the flag and the
 * minimum and maximum amounts.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

/**
 * 查询免密交易配置
 */
public class GetFreePwdTradeConfig {
    public static class Req extends BaseReq {

        @Override
        public String getType() {
            return ActionType.GET_POS_FREE_PWD_TRADE_CONFIG;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }

    public static class Resp extends BaseResp {

        //是否是免密交易设备
        public boolean isFreePwdTrade;
        //最大扣款金额
        public int maxAmount;
        //最小扣款金额
        public int minAmount;
    }
}
