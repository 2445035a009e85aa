// Stand-in for Umeng's common SDK (com.umeng.commonsdk.UMConfigure), which is not served: init hands the
// app key and channel from the manifest meta-data (UMENG_APPKEY, UMENG_CHANNEL) to the served analytics
// (MobclickAgent); without a key there is nothing to start.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String appkey = meta == null ? null : meta.getString("UMENG_APPKEY");
            if (appkey != null) MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appkey, meta.getString("UMENG_CHANNEL")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
