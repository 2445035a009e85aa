/*
 * Shows short toasts through ToastCompat and drops repeats. All three overloads share the static
 * last message and its timestamp, so the same text asked for again within 1000 ms is ignored.
 * Nothing is shown while the screen is off.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.os.PowerManager;
import android.widget.Toast;

import com.yl.shuazhanggui.SdbApplication;

public class BToast {
	/**
	 * Holds the text of the last accepted toast, and delay holds the time it was accepted; both
	 * are shared by every overload and are set even when the screen-off check later skips the
	 * toast.
	 */
	static String last;
	static long delay;

	/**
	 * Example: show(ctx, "a") at 0 ms shows the toast, the same call at 800 ms returns early, and
	 * at 1200 ms it shows again; a different text passes at once.
	 */
	public static void show(Context context, String message) {
		// 设置Toast最小显示时间间隔，这样一秒内按两次都不会出现两个Toast,避免Toast闪现
		if (message.equals(last) && System.currentTimeMillis() - delay < 1000)
			return;
		last = message;
		delay = System.currentTimeMillis();
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (pm.isScreenOn()) {
				ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void show(String message) {
		if (message.equals(last) && System.currentTimeMillis() - delay < 1000)
			return;
		last = message;
		delay = System.currentTimeMillis();
		try {
			PowerManager pm = (PowerManager) SdbApplication.getInstance().getSystemService(Context.POWER_SERVICE);
			if (pm.isScreenOn()) {
				ToastCompat.makeText(SdbApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void show(int re) {
		String message = SdbApplication.getInstance().getApplicationContext().getString(re);
		if (message.equals(last) && System.currentTimeMillis() - delay < 1000)
			return;
		last = message;
		delay = System.currentTimeMillis();
		try {
			PowerManager pm = (PowerManager) SdbApplication.getInstance().getSystemService(Context.POWER_SERVICE);
			if (pm.isScreenOn()) {
				ToastCompat.makeText(SdbApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
