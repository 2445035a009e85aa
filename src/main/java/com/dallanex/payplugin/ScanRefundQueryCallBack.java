/*
 * Sends the outcome of a scan refund query between processes over Binder. Stub is the receiving
 * base class and Proxy is the sending side; asInterface chooses between the local stub and a new
 * Proxy. Each proxy method passes its fixed code and one string to a shared call helper, and
 * onTransact verifies the interface token and maps the code back to the matching method.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the result of a scan refund query.
 * Each method carries one JSON string and uses transaction codes 1 to 4, in the order declared, on
 * both sides.
 */
public interface ScanRefundQueryCallBack extends IInterface {

    void onRefundSuccess(String data) throws RemoteException;

    void onRefundFail(String data) throws RemoteException;

    void onRefundUnknown(String data) throws RemoteException;

    void onRefundError(String data) throws RemoteException;

    abstract class Stub extends Binder implements ScanRefundQueryCallBack {
        /**
         * Must be identical in the sending and receiving processes. It also differs from the
         * descriptors of the other callback interfaces, so queryLocalInterface never confuses this
         * binder with one of them.
         */
        private static final String DESCRIPTOR = "com.dallanex.payplugin.ScanRefundQueryCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder stays null. A binder from this process whose attached interface is this
         * type is returned as it is; any other binder is wrapped in a Proxy.
         */
        public static ScanRefundQueryCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ScanRefundQueryCallBack) {
                return (ScanRefundQueryCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 4) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Read once for all four codes, because each one carries exactly one string after the
            // token.
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onRefundSuccess(dataIn0);
                    break;
                case 2:
                    this.onRefundFail(dataIn0);
                    break;
                case 3:
                    this.onRefundUnknown(dataIn0);
                    break;
                // Only code 4 arrives here, because the range check already returned for every
                // other code.
                default:
                    this.onRefundError(dataIn0);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ScanRefundQueryCallBack {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onRefundSuccess(String result) throws RemoteException {
                call(1, result);
            }

            public void onRefundFail(String result) throws RemoteException {
                call(2, result);
            }

            public void onRefundUnknown(String result) throws RemoteException {
                call(3, result);
            }

            public void onRefundError(String result) throws RemoteException {
                call(4, result);
            }

            /**
             * The code tells the receiver which method to run: onRefundUnknown sends 3, and the
             * stub's case 3 calls onRefundUnknown. The reply holds no value, only a possible
             * exception, which readException rethrows.
             */
            private void call(int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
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
