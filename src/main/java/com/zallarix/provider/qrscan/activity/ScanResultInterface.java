/*
 * Callback for pages that take scan results through ScanResult.
 */
package com.zallarix.provider.qrscan.activity;

import android.content.Intent;

/**
 * 要拿扫码结果的页面实现它，并在打开扫码前把自己设给 ScanResult.act
 */
public interface ScanResultInterface {
    void onScanResult(Intent data);
}
