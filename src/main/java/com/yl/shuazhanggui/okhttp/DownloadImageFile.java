/*
 * Holds an optional Context in mContext; it defines no other state or behaviour.
 */
package com.yl.shuazhanggui.okhttp;

import android.content.Context;

public class DownloadImageFile {
    private Context mContext;

    public DownloadImageFile() {

    }

    public DownloadImageFile(Context context) {
        mContext = context;

    }


}
