package com.dallanex.payplugin.util;

import android.util.Log;

import com.dallanex.payplugin.DallaNex;

/**
 * Every method logs only when DallaNex is in debug mode. A null tag or message is dropped silently.
 */
public class DallaNexLog {

	/**
	 * Uses the fixed tag "dallanex".
	 */
	public static void e(String loginfo) {
		if (DallaNex.getInstance().isDebug() && loginfo != null) {
			Log.e("dallanex", loginfo);
		}
	}
	
	public static void e(String tag, String loginfo) {
		if (DallaNex.getInstance().isDebug() && tag != null && loginfo != null) {
			Log.e(tag, loginfo);
		}
	}

	public static void i(String tag, String loginfo) {
		if (DallaNex.getInstance().isDebug() && tag != null && loginfo != null) {
			Log.i(tag, loginfo);
		}
	}

	public static void w(String tag, String loginfo) {
		if (DallaNex.getInstance().isDebug() && tag != null && loginfo != null) {
			Log.w(tag, loginfo);
		}
	}
}
