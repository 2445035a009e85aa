// Stand-in for the Aliyun (EMAS) push SDK's CloudPushService, which is not served: no push server is
// reached; the device registers with a new id, and the aliases and channel state it is given are kept
// here (a test reads them) and every call answers success. deliver() is a notice pushed to an alias.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Map;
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

    /**
     * A notice pushed to an alias through a vendor channel: it reaches this device when the device is registered, holds
     * the alias and has its channel on; opening it starts the popup activity the push console names, with the notice
     * (title, summary and the extra values) in its extras. Returns what was started, null when nothing was delivered.
     */
    public Intent deliver(Context context, String alias, String popupActivity, String title, String summary, Map<String, String> ext) {
        if (deviceId == null || !pushChannelOn || !aliases.contains(alias)) return null;
        Intent open = new Intent().setClassName(context, popupActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", title).putExtra("summary", summary);
        for (Map.Entry<String, String> e : ext.entrySet()) open.putExtra(e.getKey(), e.getValue());
        context.startActivity(open);
        return open;
    }
}
