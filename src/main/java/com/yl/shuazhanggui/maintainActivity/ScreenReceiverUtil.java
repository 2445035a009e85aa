/*
 * Wraps one broadcast receiver for screen-on, screen-off and user-present events and forwards each
 * event to the current listener. setScreenReceiverListener first unregisters any earlier
 * registration, then registers again only for a non-null listener. Passing null therefore stops
 * listening, and setting a listener twice never registers the receiver twice.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、锁屏、解锁广播，转给 SreenStateListener
 */
public class ScreenReceiverUtil {
    private final Context mContext;
    private SreenStateListener mListener;
    /**
     * Tracks registration so unregisterReceiver is called only on a registered receiver;
     * unregistering one that is not registered throws.
     */
    private boolean mRegistered;

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenReceiverUtil(Context context) {
        // Application context, so the registration is not tied to any one activity.
        mContext = context.getApplicationContext();
    }

    public void setScreenReceiverListener(SreenStateListener listener) {
        if (mRegistered) {
            mContext.unregisterReceiver(mScreenReceiver);
            mRegistered = false;
        }
        mListener = listener;
        if (listener == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered in code, which is why this
        // registers at runtime.
        mContext.registerReceiver(mScreenReceiver, filter);
        mRegistered = true;
    }

    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}
