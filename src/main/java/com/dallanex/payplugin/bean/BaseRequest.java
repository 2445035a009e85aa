package com.dallanex.payplugin.bean;

import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.util.AppInfoUtil;

public class BaseRequest {
    protected final String applicationAppId;
    protected final String applicationSign;
    protected final String packageName;
    protected final int sdkCode;

    /**
     * App id, package name and SHA-1 are read from the DallaNex singleton once, at construction, so
     * DallaNex must be set up before any request is built.
     */
    public BaseRequest() {
        this.sdkCode = 2;
        this.applicationAppId = DallaNex.getInstance().getAppId();
        this.packageName = AppInfoUtil.getPackageName(DallaNex.getInstance().getApplication());
        this.applicationSign = DallaNex.getInstance().getSha1();
    }

    public String getApplicationAppId() {
        return this.applicationAppId;
    }

    public String getApplicationSign() {
        return this.applicationSign;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getSdkCode() {
        return 2;
    }
}
