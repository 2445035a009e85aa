// Stand-in for the Newland ME SDK barcode-scan callback.
package com.newland.mtype.module.common.scanner;

public interface ScannerListener {

    void onResponse(String[] barcodes);

    void onFinish();
}
