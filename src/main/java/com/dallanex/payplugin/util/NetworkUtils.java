/*
 * Reports connectivity from ConnectivityManager's per-type NetworkInfo; isNetworkAvailable treats
 * any nonzero result of getNetworkType as online.
 */
package com.dallanex.payplugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		int networkType = getNetworkType(context);
		if (networkType != 0) {
			return true;
		}
		return false;
	}

	/**
	 * @return 0:不可用， 1:WIFI,2:移动网络
	 */
	public static int getNetworkType(Context context) {
		int newworkType = 0;
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Null mobile info gives a null state, which falls through to the Wi-Fi check.
		NetworkInfo.State state = mobileInfo != null ? mobileInfo.getState() : null;
		// 若果移动网络网络状态成功获取，并且可用
		if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
			newworkType = 2;
		} else {
			// Mobile wins: with both connected the result is 2, and CONNECTING counts as available
			// for either type.
			state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			// 若果无线网络网络状态成功取得，并且可用
			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				newworkType = 1;
			}
		}
		return newworkType;
	}

}
