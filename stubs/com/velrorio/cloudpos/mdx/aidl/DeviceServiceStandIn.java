// Stand-in for the velrorio cloudpos device service (com.velrorio.cloudpos.mdx/.aidl.AidlDeviceService) and its
// printer: keeps the lines and images printed in `printed` and answers each job through its listener.
package com.velrorio.cloudpos.mdx.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.velrorio.cloudpos.mdx.aidl.printer.AidlPrinter;
import com.velrorio.cloudpos.mdx.aidl.printer.AidlPrinterListener;
import com.velrorio.cloudpos.mdx.aidl.printer.PrintItemObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceServiceStandIn extends AidlDeviceService.Stub {

    public final List<Object> printed = Collections.synchronizedList(new ArrayList<Object>());

    private final AidlPrinter.Stub printer = new AidlPrinter.Stub() {
        @Override
        public void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException {
            for (PrintItemObj item : items) {
                Collections.addAll(printed, item.text.split("\n"));
            }
            if (listener != null) {
                listener.onPrintFinish();
            }
        }

        @Override
        public void printBmp(int offset, int width, int height, Bitmap bitmap, AidlPrinterListener listener) throws RemoteException {
            printed.add(bitmap);
            if (listener != null) {
                listener.onPrintFinish();
            }
        }
    };

    @Override
    public IBinder getPrinter() {
        return printer;
    }
}
