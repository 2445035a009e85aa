/*
 * Pairs the activation request with its response type; DefaultApiImpV1 registers PosActivate.Resp
 * under POS_ACTIVATE.
 */
package com.ixdevo.shouyintong.sdk.action;

import android.text.TextUtils;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

/**
 * 设备初始化（激活秘钥）
 */
public class PosActivate {
    /**
     * Adds no fields, so only answerCode and errorMsg come back.
     */
    public static class Resp extends BaseResp {
    }

    public static class Req extends BaseReq {
        //激活码
        public String authorizeCode;

        @Override
        public String getType() {
            return ActionType.POS_ACTIVATE;
        }

        @Override
        public boolean checkArgs() {
            // A null or empty code fails the check, and sendReq then returns false without calling
            // the provider.
            return !TextUtils.isEmpty(authorizeCode);
        }
    }
}
