// Stand-in for the Newland ME SDK barcode scanner module (implemented by com.newland.me.module.scanner.BarcodeScannerImpl).
package com.newland.mtype.module.common.scanner;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.TimeUnit;

public interface BarcodeScanner {

    void initScanner(Context context);

    void initScanner(Context context, SurfaceView surfaceView, int cameraId);

    boolean isSupScanCode(int cameraId);

    void openLight(int mode);

    void setLed(int mode);

    void setRedLed(int mode);

    void setScanMode(int mode);

    void startScan(long timeout, TimeUnit timeUnit, ScannerListener listener);

    void startScan(long timeout, TimeUnit timeUnit, ScannerListener listener, boolean singleRead);

    void stopScan();
}
