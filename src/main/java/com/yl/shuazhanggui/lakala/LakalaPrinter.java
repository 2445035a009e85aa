/*
 * Binds the device service as soon as it is constructed, and fetches the printer interface from it
 * when the connection arrives. The print methods send work only once that interface is set. Before
 * then they return without printing and without an error, so output requested too early is lost.
 */
package com.yl.shuazhanggui.lakala;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import com.velrorio.cloudpos.mdx.aidl.AidlDeviceService;
import com.velrorio.cloudpos.mdx.aidl.printer.AidlPrinter;
import com.velrorio.cloudpos.mdx.aidl.printer.AidlPrinterListener;
import com.velrorio.cloudpos.mdx.aidl.printer.PrintItemObj;

import java.util.List;

public class LakalaPrinter {
    Context context;

    public AidlDeviceService woyouService;
    public LakalaPrinter(Context context) {
        this.context = context;

        // 绑定设备远程服务
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.velrorio.cloudpos.mdx", "com.velrorio.cloudpos.mdx.aidl.AidlDeviceService"));
        // The return value only says whether the bind request was accepted; the connection itself
        // arrives later through connService.
        boolean i = context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        Log.i("---", "lakala 0000" + i);
    }
    public void feedLine(int d){

    }
    public ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("---", "lakala printer");
            try {
                // The printer handle comes from the device service; if this fails, it stays null
                // and all printing is silently skipped.
                woyouService = AidlDeviceService.Stub.asInterface(service);
                printer = AidlPrinter.Stub.asInterface(woyouService.getPrinter());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    AidlPrinter printer;

    /**
     * Does nothing while printer is null; remote exceptions are printed and not passed on.
     */
    public void printBitmap(Bitmap bitmap, AidlPrinterListener listener) {
        try {
            if (printer != null) {
                printer.printBmp(40, 200, 200, bitmap, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole item list in one call; it is skipped while the printer is not yet connected.
     */
    public void printText(final List<PrintItemObj> pp, final AidlPrinterListener listener) {
        try {
            if (printer != null) {
                printer.printText(pp, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
}
