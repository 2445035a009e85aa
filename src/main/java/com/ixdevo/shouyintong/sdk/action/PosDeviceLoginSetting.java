/*
 * Request telling the payment app whether the device is logged in as a merchant. Req carries a
 * single flag and checkArgs accepts either value; Resp adds no fields to BaseResp.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

public class PosDeviceLoginSetting {

    public static class Resp extends BaseResp {

    }

    public static class Req extends BaseReq {
        public boolean isPosDeviceLogin;

        @Override
        public String getType() {
            return ActionType.IS_POS_DEVICE_LOGIN;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
