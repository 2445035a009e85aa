/*
 * Registered under TRANS_QUERY_LIST; carries only the inherited answer fields.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

//获取交易列表
public class TransQueryList {
    public static class Resp extends BaseResp {
    }
}
