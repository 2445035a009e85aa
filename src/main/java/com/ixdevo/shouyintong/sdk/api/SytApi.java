/*
 * Contract an SDK client uses to send requests and responses, pass an incoming Intent to an
 * ISytEventHandler, and query versions, init status, installation and feature support.
 */
package com.ixdevo.shouyintong.sdk.api;

import android.content.Intent;

import com.ixdevo.shouyintong.sdk.ISytEventHandler;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;

public interface SytApi {

    /**
     * 收银通app版本号
     */
    long getSytAppVersion();

    boolean handleAction(Intent intent, ISytEventHandler iSytEventHandler);

    boolean sendResp(BaseReq resp);

    boolean sendReq(BaseReq req);

    String getSdkVersion();

    boolean isInitSuc();

    boolean isSytInstalled();

    /**
     * app是否支持SDK新特性
     */
    boolean isSDKFeatureSupported();
}
