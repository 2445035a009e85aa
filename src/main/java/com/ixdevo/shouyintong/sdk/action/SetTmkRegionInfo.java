/*
 * Request that sets terminal master key region information through a posType string and a numeric
 * kapId; Resp adds no fields.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

public class SetTmkRegionInfo {

    public static class Resp extends BaseResp {

    }

    public static class Req extends BaseReq {
        //allPos 全部pos,
        //landiPos 联迪pos
        public String posType;

        public int kapId;

        @Override
        public String getType() {
            return ActionType.SET_TMK_REGION_INFO;
        }

        @Override
        public boolean checkArgs() {
            // A kapId of 0 passes and a negative one fails; posType is not checked.
            return kapId >= 0;
        }
    }
}
