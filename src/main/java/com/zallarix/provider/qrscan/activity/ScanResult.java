/*
 * Receives scan-result broadcasts and hands the whole Intent to whichever page is stored in the
 * static act field.
 */
package com.zallarix.provider.qrscan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 MipcaActivityCapture 发出的扫码结果（extra "codedContent"），转给 act 指向的页面
 */
public class ScanResult extends BroadcastReceiver {
    public static ScanResultInterface act;

    @Override
    public void onReceive(Context context, Intent intent) {
        // If no page is registered, the result is dropped without any notice.
        if (act != null) act.onScanResult(intent);
    }
}
