/*
 * Lets at most one action through per second across the app, using one shared timestamp of the
 * last call it allowed.
 */
package com.yl.shuazhanggui.mytools;

/**
 * 防止连续多次点击：距上次放行超过间隔时返回 true（可以执行），否则返回 false
 */
public class ClickIntervalUtils {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // For example, if a call is allowed at 5000 ms, a call at 5999 returns false and a call at
        // 6000 returns true.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
