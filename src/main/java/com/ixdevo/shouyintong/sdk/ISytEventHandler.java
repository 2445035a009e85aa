/*
 * DefaultApiImpV1.handleAction hands each response it rebuilds from a result broadcast to
 * onResponse.
 */
package com.ixdevo.shouyintong.sdk;

import com.ixdevo.shouyintong.sdk.action.base.BaseResp;

//收银通结果回调
public interface ISytEventHandler {

    void onResponse(BaseResp resp);
}
