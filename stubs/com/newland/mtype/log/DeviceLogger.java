// Stand-in for the Newland ME SDK logger: writes to the Android log under the class's name.
package com.newland.mtype.log;

import android.util.Log;

public class DeviceLogger {
    private final String tag;

    DeviceLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void warn(String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
