// Stand-in for the Aliyun (EMAS) push SDK's CloudPushService, which is not served: no push server is
// reached; the device registers with a new id, and the aliases and channel state it is given are kept
// here (a test reads them) and every call answers success.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    public final Set<String> aliases = new LinkedHashSet<>();
    public boolean pushChannelOn = true;
    public String deviceId;

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(deviceId);
    }

    public void addAlias(String alias, CommonCallback callback) {
        aliases.add(alias);
        callback.onSuccess(alias);
    }

    /** alias 为 null 时清除全部 */
    public void removeAlias(String alias, CommonCallback callback) {
        if (alias == null) aliases.clear();
        else aliases.remove(alias);
        callback.onSuccess(alias);
    }

    public void turnOnPushChannel(CommonCallback callback) {
        pushChannelOn = true;
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        pushChannelOn = false;
        callback.onSuccess("off");
    }
}
