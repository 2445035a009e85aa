/*
 * Request that sets only the store name printed on receipts. checkArgs accepts any value, and Resp
 * adds no fields.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

public class SetPrintStoreName {
    public static class Resp extends BaseResp {

    }

    public static class Req extends BaseReq {
        //storeName 门店名称
        public String storeName;

        @Override
        public String getType() {
            return ActionType.SETTING_PRINT_STORE_NAME;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
