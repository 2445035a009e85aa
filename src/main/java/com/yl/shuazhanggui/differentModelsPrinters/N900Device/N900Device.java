/*
 * Process-wide holder of a connected flag plus printer and scanner objects: connecting creates the
 * two modules, and disconnecting clears them. The getters connect first when needed, so callers
 * never see null modules between a disconnect and their next get. Every method except disconnect
 * is synchronized on the single instance.
 */
package com.yl.shuazhanggui.differentModelsPrinters.N900Device;

import android.content.Context;

import com.newland.me.module.scanner.BarcodeScannerImpl;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.scanner.BarcodeScanner;

/**
 * N900/N910 一体机设备（新大陆 ME SDK）：连接设备后取打印机、扫码模块
 */
public class N900Device {
    private static N900Device n900Device;
    private boolean connected;
    private Printer printer;
    private BarcodeScanner scanner;

    /**
     * The context is not used; the first call creates the instance under the class lock.
     */
    public static synchronized N900Device getInstance(Context context) {
        if (n900Device == null) {
            n900Device = new N900Device();
        }
        return n900Device;
    }

    public synchronized boolean isDeviceAlive() {
        return connected;
    }

    /** 连接设备（阻塞，可在子线程调用） */
    public synchronized void connectDeviceb() {
        // Repeated calls while connected keep the same printer and scanner objects.
        if (!connected) {
            printer = new Printer();
            scanner = new BarcodeScannerImpl();
            connected = true;
        }
    }

    /** 断开设备，打印机、扫码模块随之失效（扫码由调用方先停止） */
    public synchronized void disconnectb() {
        // After this, the next getPrinter or getBarcodeScanner creates fresh module objects.
        connected = false;
        printer = null;
        scanner = null;
    }

    /** 退出时断开设备 */
    public void disconnect() {
        // Not synchronized itself, but it only calls the synchronized disconnectb.
        disconnectb();
    }

    /** 打印模块，设备未连接时先连接 */
    public synchronized Printer getPrinter() {
        connectDeviceb();
        return printer;
    }

    /** 扫码模块，设备未连接时先连接 */
    public synchronized BarcodeScanner getBarcodeScanner() {
        connectDeviceb();
        return scanner;
    }
}
