// Stand-in for the velrorio cloudpos print-result callback.
package com.velrorio.cloudpos.mdx.aidl.printer;

import android.os.IInterface;
import android.os.RemoteException;

public interface AidlPrinterListener extends IInterface {

    void onError(int errorCode) throws RemoteException;

    void onPrintFinish() throws RemoteException;
}
