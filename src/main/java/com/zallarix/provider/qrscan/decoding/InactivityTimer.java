/*
 * Closes the given activity five minutes (5 × 60 × 1000 = 300000 ms) after the timer is
 * constructed, unless shutdown removes the pending finish first; the delayed finish is posted to
 * the main looper, so it runs on the UI thread.
 */
package com.zallarix.provider.qrscan.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面打开 5 分钟后自动关闭，shutdown 取消
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        // Removes only this timer's own finish runnable, so calling it after the activity has
        // already been finished, or calling it twice, changes nothing.
        handler.removeCallbacks(finish);
    }
}
