/*
 * Request/response pair for querying the account balance. Req has no fields and always passes
 * checkArgs, and Resp returns the amount as a long.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

/**
 * 查询账户余额
 */
public class QueryBalanceInfo {
    public static class Resp extends BaseResp {
        public long amount;
    }

    public static class Req extends BaseReq {
        @Override
        public String getType() {
            return ActionType.QUERY_BALANCE_INFO;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
