/*
 * Passes straight through to Toast.makeText and returns the toast unshown, so the caller must call
 * show().
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.widget.Toast;

/**
 * BToast 用来出系统 Toast
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
