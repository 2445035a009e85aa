/*
 * Request that sets the cashier name printed on receipts. checkArgs accepts any value, including
 * null, and Resp adds no fields.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

public class SetPrintCashier {
    public static class Resp extends BaseResp {

    }

    public static class Req extends BaseReq {
        //cashier 收银员
        public String cashier;

        @Override
        public String getType() {
            return ActionType.SETTING_PRINT_CASHIER;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
