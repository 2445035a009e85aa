// Stand-in for the Aliyun (EMAS) push SDK's PushServiceFactory, which is not served: init makes the one
// CloudPushService stand-in of the process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) service = new CloudPushService();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
