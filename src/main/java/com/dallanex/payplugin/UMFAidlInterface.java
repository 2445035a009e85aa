/*
 * Request channel from a client app to the plugin payment service. The client wraps the service's
 * binder with Stub.asInterface and calls methods on the resulting Proxy. The Proxy parcels the
 * interface token, the request arguments and, for most methods, a callback binder, then transacts
 * synchronously. The service implements Stub; its onTransact checks the token, reads the arguments
 * in the same order, rebuilds each callback with that callback type's own asInterface and invokes
 * the method. The reply carries no return value, only a possible exception.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the plugin's payment service (package com.dallanex.payplugin, action
 * com.dallanex.payplugin.PayService). Requests go out as JSON strings; results come back through
 * the callback binder passed with them. Transaction codes are 1 to 27, in the order declared.
 */
public interface UMFAidlInterface extends IInterface {

    /**
     * Because declaration order fixes the transaction codes, inserting a method shifts every later
     * code. Stub and Proxy must then be renumbered together, or an already built counterpart will
     * call the wrong method.
     */
    void cardPay(String json, BankCardPayCallback callback) throws RemoteException;

    void stopSession(String json) throws RemoteException;

    void refund(String json, RefundCallback callback) throws RemoteException;

    void refundQuery(String json, RefundQueryCallback callback) throws RemoteException;

    void scanRefundQuery(String json, ScanRefundQueryCallBack callback) throws RemoteException;

    void cardPayQuery(String json, CardQueryCallback callback) throws RemoteException;

    void scanPay(String json, ScanPayCallback callback) throws RemoteException;

    void scanQuery(String json, ScanQueryCallback callback) throws RemoteException;

    void cardPreAuth(String json, AuthPayCallBack callback) throws RemoteException;

    void preauthCancel(String json, CreditPreauthCancelCallBack callback) throws RemoteException;

    void preauthDoneCancel(String json, CreditPreauthDoneCancelCallBack callback) throws RemoteException;

    void creditPreauthDone(String json, CreditPreauthDoneCallBack callback) throws RemoteException;

    void preauthDone(String json, PreauthCoverPayCallBack callback) throws RemoteException;

    void creditPreauthSelect(String json, CreditPreauthSelectCallBack callback) throws RemoteException;

    /**
     * Takes only a callback: the proxy writes no string before the binder, and case 15 reads none.
     */
    void getShopInfo(ShopInfoCallBack callback) throws RemoteException;

    void stopSearchCard(CancelSearchCallback callback) throws RemoteException;

    void readMSCard(MSCardCallback callback) throws RemoteException;

    void printReceipt(String content, String printInfo, PrintCallBack callback) throws RemoteException;

    /**
     * This is the only request with an int argument; textSize is parceled between align and the
     * callback.
     */
    void printText(String font, String text, String align, int textSize, PrintCallBack callback) throws RemoteException;

    void m1SearchCard(String json, M1CardCallBack callback) throws RemoteException;

    /**
     * m1AuthBlock, m1ReadBlock and m1WriteBlock take only a string, with no callback of their own.
     */
    void m1AuthBlock(String json) throws RemoteException;

    void m1ReadBlock(String json) throws RemoteException;

    void m1WriteBlock(String json) throws RemoteException;

    /**
     * m1Stop, like stopIdCard, sends nothing but the interface token.
     */
    void m1Stop() throws RemoteException;

    void searchIdCard(String json, IDCardCallback callback) throws RemoteException;

    void sendIdCardApdu(String json) throws RemoteException;

    void stopIdCard() throws RemoteException;

    abstract class Stub extends Binder implements UMFAidlInterface {
        /**
         * Checked by enforceInterface for every code from 1 to 27, so the client and the service
         * must embed the same string.
         */
        private static final String DESCRIPTOR = "com.dallanex.payplugin.UMFAidlInterface";

        public Stub() {
            // Makes queryLocalInterface return this object, so a client inside the service's own
            // process calls it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object itself within one process, otherwise a proxy that transacts with it.
         */
        public static UMFAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UMFAidlInterface) {
                return (UMFAidlInterface) iin;
            }
            // A new Proxy is made on every call, even for the same remote binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside 1 to 27 do not belong to this interface and go to Binder's default
            // handling; the token check applies only to codes this interface owns.
            if (code < 1 || code > 27) {
                return super.onTransact(code, data, reply, flags);
            }
            // A caller that wrote a different token fails here, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    // Java evaluates arguments left to right, so the string is read before the
                    // binder, in the same order cardPay writes them. A null callback written by
                    // the proxy comes back from readStrongBinder as null, and asInterface then
                    // passes null on to the method.
                    this.cardPay(data.readString(),
                            BankCardPayCallback.BankCardPayCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 2:
                    this.stopSession(data.readString());
                    break;
                case 3:
                    this.refund(data.readString(),
                            RefundCallback.RefundCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 4:
                    this.refundQuery(data.readString(),
                            RefundQueryCallback.RefundQueryCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 5:
                    this.scanRefundQuery(data.readString(),
                            ScanRefundQueryCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 6:
                    this.cardPayQuery(data.readString(),
                            CardQueryCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 7:
                    this.scanPay(data.readString(),
                            ScanPayCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 8:
                    this.scanQuery(data.readString(),
                            ScanQueryCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 9:
                    this.cardPreAuth(data.readString(),
                            AuthPayCallBack.AuthPayCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 10:
                    this.preauthCancel(data.readString(),
                            CreditPreauthCancelCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 11:
                    this.preauthDoneCancel(data.readString(),
                            CreditPreauthDoneCancelCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 12:
                    this.creditPreauthDone(data.readString(),
                            CreditPreauthDoneCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 13:
                    this.preauthDone(data.readString(),
                            PreauthCoverPayCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 14:
                    this.creditPreauthSelect(data.readString(),
                            CreditPreauthSelectCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 15:
                    // Code 15 carries no string, so the first value after the token is the binder.
                    this.getShopInfo(ShopInfoCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 16:
                    this.stopSearchCard(CancelSearchCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 17:
                    this.readMSCard(MSCardCallback.MSCardCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 18:
                    // Reads content, then printInfo, then the callback binder, in the proxy's
                    // write order. Swapping the two strings on either side alone would hand
                    // content to printInfo and printInfo to content.
                    this.printReceipt(data.readString(),
                            data.readString(),
                            PrintCallBack.PrintCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 19:
                    // Three strings, then an int, then the binder. For example, printText("mono",
                    // "Total", "center", 24, cb) is read back here as font mono, text Total, align
                    // center and textSize 24.
                    this.printText(data.readString(),
                            data.readString(),
                            data.readString(),
                            data.readInt(),
                            PrintCallBack.PrintCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 20:
                    this.m1SearchCard(data.readString(),
                            M1CardCallBack.M1CardCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 21:
                    // The M1 block calls carry only a string, and unlike m1SearchCard no binder is
                    // read for them.
                    this.m1AuthBlock(data.readString());
                    break;
                case 22:
                    this.m1ReadBlock(data.readString());
                    break;
                case 23:
                    this.m1WriteBlock(data.readString());
                    break;
                case 24:
                    // Codes 24 and 27 carry only the token, so nothing further is read.
                    this.m1Stop();
                    break;
                case 25:
                    this.searchIdCard(data.readString(),
                            IDCardCallback.IDCardCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 26:
                    this.sendIdCardApdu(data.readString());
                    break;
                case 27:
                    this.stopIdCard();
                    break;
            }
            // Sent only after the chosen method returns, so the proxy's caller stays blocked for
            // as long as the service's method runs.
            reply.writeNoException();
            return true;
        }

        /**
         * Client-side implementation: each method builds a parcel with begin, appends its
         * arguments in the order onTransact reads them and hands the parcel to call with its fixed
         * code.
         */
        private static class Proxy implements UMFAidlInterface {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * writeStrongInterface sends the callback's binder, which the service wraps again with
             * asInterface; a null callback is written as a null binder.
             */
            public void cardPay(String json, BankCardPayCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(1, data);
            }

            /**
             * Only a string follows the token, and case 2 reads it back.
             */
            public void stopSession(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(2, data);
            }

            public void refund(String json, RefundCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(3, data);
            }

            public void refundQuery(String json, RefundQueryCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(4, data);
            }

            public void scanRefundQuery(String json, ScanRefundQueryCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(5, data);
            }

            public void cardPayQuery(String json, CardQueryCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(6, data);
            }

            public void scanPay(String json, ScanPayCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(7, data);
            }

            public void scanQuery(String json, ScanQueryCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(8, data);
            }

            public void cardPreAuth(String json, AuthPayCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(9, data);
            }

            public void preauthCancel(String json, CreditPreauthCancelCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(10, data);
            }

            public void preauthDoneCancel(String json, CreditPreauthDoneCancelCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(11, data);
            }

            public void creditPreauthDone(String json, CreditPreauthDoneCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(12, data);
            }

            public void preauthDone(String json, PreauthCoverPayCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(13, data);
            }

            public void creditPreauthSelect(String json, CreditPreauthSelectCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(14, data);
            }

            /**
             * No string is written here; the binder follows the token directly, matching case 15.
             */
            public void getShopInfo(ShopInfoCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongInterface(callback);
                call(15, data);
            }

            public void stopSearchCard(CancelSearchCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongInterface(callback);
                call(16, data);
            }

            public void readMSCard(MSCardCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongInterface(callback);
                call(17, data);
            }

            public void printReceipt(String content, String printInfo, PrintCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(content);
                data.writeString(printInfo);
                data.writeStrongInterface(callback);
                call(18, data);
            }

            /**
             * The write order font, text, align, textSize, callback must stay identical to the
             * read order in case 19.
             */
            public void printText(String font, String text, String align, int textSize, PrintCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(font);
                data.writeString(text);
                data.writeString(align);
                data.writeInt(textSize);
                data.writeStrongInterface(callback);
                call(19, data);
            }

            public void m1SearchCard(String json, M1CardCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(20, data);
            }

            /**
             * No callback goes with the M1 block requests; only the string follows the token.
             */
            public void m1AuthBlock(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(21, data);
            }

            public void m1ReadBlock(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(22, data);
            }

            public void m1WriteBlock(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(23, data);
            }

            /**
             * Nothing but the token is sent, and begin supplies it.
             */
            public void m1Stop() throws RemoteException {
                call(24, begin());
            }

            public void searchIdCard(String json, IDCardCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(25, data);
            }

            public void sendIdCardApdu(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(26, data);
            }

            public void stopIdCard() throws RemoteException {
                call(27, begin());
            }

            /**
             * Every request parcel starts here with the token that onTransact's enforceInterface
             * checks; a parcel built without begin would be rejected.
             */
            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Flag 0 makes the transaction synchronous, and readException rethrows any exception
             * the service wrote into the reply. finally recycles both the reply and the request
             * parcel, even when transact throws RemoteException, so a method must not reuse data
             * after call.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
