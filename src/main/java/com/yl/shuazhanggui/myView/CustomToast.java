/*
 * Reuses one static Toast and hides it after a delay chosen by the caller, so rapid calls replace
 * its text instead of stacking toasts.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

public class CustomToast {
	private static Toast mToast;
	private static Handler mHandler = new Handler();
	private static Runnable r = new Runnable() {
		public void run() {
			mToast.cancel();
		}
	};

	public static void showToast(Context mContext, String msg, int duration) {
		// Dropping the pending cancel restarts the timer, so the toast lasts duration ms from the
		// latest call.
		mHandler.removeCallbacks(r);
		if (mToast != null) {
			mToast.setText(msg);
		} else {
			mToast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(r, duration);
		mToast.show();
	}
	public static void showToast(Context mContext, int id, int duration) {
		Resources res = mContext.getResources();
		showToast(mContext,res.getString(id),duration);
	}
}
