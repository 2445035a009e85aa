/*
 * Carries print-job events across processes with the Android Binder pattern. The receiving side
 * subclasses PrintCallBackStub. The sending side gets a Proxy from asInterface; each proxy method
 * writes the interface token and any arguments into a pooled parcel and sends it as a synchronous
 * transaction. onTransact verifies the token, reads the arguments back in the same order and calls
 * the method that matches the code.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports a print job: onStart (code 1),
 * onError with the error code and a message (code 2), onEnd (code 3).
 */
public interface PrintCallBack extends IInterface {

    void onStart() throws RemoteException;

    void onError(int errorCode, String errorMsg) throws RemoteException;

    void onEnd() throws RemoteException;

    abstract class PrintCallBackStub extends Binder implements PrintCallBack {
        /**
         * Written as the token by the proxy and checked by enforceInterface in the stub, so both
         * processes must use exactly the same string or the stub rejects the call with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.dallanex.payplugin.PrintCallBack";

        public PrintCallBackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose stub lives in this process is returned as
         * itself, so calls run directly without parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static PrintCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PrintCallBack) {
                return (PrintCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStart();
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read into a local before the string because the proxy writes
                    // errorCode first and errorMsg second; reading them in the other order would
                    // misparse the parcel.
                    int errorCode = data.readInt();
                    this.onError(errorCode, data.readString());
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    this.onEnd();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements PrintCallBack {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onStart() throws RemoteException {
                call(1, begin());
            }

            public void onError(int errorCode, String errorMsg) throws RemoteException {
                Parcel data = begin();
                data.writeInt(errorCode);
                data.writeString(errorMsg);
                call(2, data);
            }

            public void onEnd() throws RemoteException {
                call(3, begin());
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Flag 0 makes the transaction synchronous, so the caller blocks until the stub's
             * onTransact returns, and readException rethrows any exception that side wrote into
             * the reply. Both parcels are recycled in finally, even when transact throws, so
             * callers must not use data afterwards.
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
