/*
 * Sends static log calls through a replaceable LogProxy. The default proxy passes messages to
 * android.util.Log only after setDebug(true), so nothing is printed until a caller enables it.
 * setProxy swaps the target for all later calls, and setDebug reaches whichever proxy is current
 * at that moment.
 */
package com.ixdevo.shouyintong.sdk.log;

import android.util.Log;

public class LogUtils {

    public interface LogProxy {

        void setDebug(boolean isDebug);

        void e(String tag, String msg);

        void w(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void d(String tag, String msg);
    }

    /**
     * The default proxy's isDebug starts false, so every level stays silent until setDebug(true)
     * is called.
     */
    private static LogProxy logProxy = new LogProxy() {

        private boolean isDebug;

        @Override
        public void setDebug(boolean isDebug) {
            this.isDebug = isDebug;
        }

        @Override
        public void e(String tag, String msg) {
            if (isDebug) {
                Log.e(tag, msg);
            }
        }

        @Override
        public void w(String tag, String msg) {
            if (isDebug) {
                Log.w(tag, msg);
            }
        }

        @Override
        public void i(String tag, String msg) {
            if (isDebug) {
                Log.i(tag, msg);
            }
        }

        @Override
        public void v(String tag, String msg) {
            if (isDebug) {
                Log.v(tag, msg);
            }
        }

        @Override
        public void d(String tag, String msg) {
            if (isDebug) {
                Log.d(tag, msg);
            }
        }
    };

    static {
        // This assigns the field to the object it already holds, so the default proxy is active as
        // soon as the class loads.
        setProxy(logProxy);
    }

    public static void e(String tag, String msg) {
        logProxy.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        logProxy.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        logProxy.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        logProxy.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        logProxy.d(tag, msg);
    }

    public static void setDebug(boolean isDebug) {
        logProxy.setDebug(isDebug);
    }

    /**
     * A new proxy does not inherit the old debug flag, so call setDebug again after swapping.
     * Passing null makes every later log call throw NullPointerException.
     */
    public static void setProxy(LogProxy logProxy) {
        LogUtils.logProxy = logProxy;
    }
}
