/*
 * Keeps one shared manager that launches a one-pixel activity and later finishes it. startActivity
 * launches the activity. Its onCreate shrinks the window to one pixel at the top-left corner and
 * stores itself in the manager through a weak reference. finishActivity then reads that reference,
 * finishes the activity if it still exists, and forgets it. Because the reference is weak, the
 * activity can still be collected if it goes away without finishActivity being called.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 锁屏时打开一个 1 像素的界面让进程留在前台，亮屏时关掉它
 */
public class ScreenManager {
    private static ScreenManager mScreenManager;
    private final Context mContext;
    private WeakReference<Activity> mActivityRef;

    private ScreenManager(Context context) {
        // Stores the application context, so the long-lived singleton never holds an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so two first calls at the same time create only one instance; the context
     * passed to later calls is ignored.
     */
    public static synchronized ScreenManager getScreenManagerInstance(Context context) {
        if (mScreenManager == null) {
            mScreenManager = new ScreenManager(context);
        }
        return mScreenManager;
    }

    public void startActivity() {
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        // Needed to start an activity from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void finishActivity() {
        Activity activity = mActivityRef == null ? null : mActivityRef.get();
        if (activity != null) {
            activity.finish();
        }
        mActivityRef = null;
    }

    /** 1 像素透明界面 */
    public static class SinglePixelActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = 1;
            params.height = 1;
            window.setAttributes(params);
            // The reference exists only after onCreate runs, so a finishActivity call made before
            // then finds nothing to finish.
            getScreenManagerInstance(this).mActivityRef = new WeakReference<Activity>(this);
        }
    }
}
