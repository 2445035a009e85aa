/*
 * Reports whether the active network is a connected Wi-Fi network.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsWifiUtils {
    /** 当前是否连着WiFi */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as not on Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
