/*
 * Request that sets both the store name and the cashier for printed receipts in one call.
 * checkArgs accepts any values, and Resp adds no fields.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

public class SetPrintStoreInfo {
    public static class Resp extends BaseResp {

    }

    public static class Req extends BaseReq {
        //storeName 门店名称
        public String storeName;
        //cashier 收银员
        public String cashier;

        @Override
        public String getType() {
            return ActionType.SETTING_PRINT_STORE_INFO;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }

}
