/*
 * Carries the result of a pre-authorization query across processes with three possible outcomes.
 * The caller of asInterface gets the Stub itself when it lives in the same process, otherwise a
 * Proxy around the binder. Proxy sends each call as a blocking transaction with the token and
 * string. onTransact on the Stub verifies the token and routes codes 1 to 3 to the matching
 * method.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the result of a pre-authorization
 * query. Each method carries one JSON string and uses transaction codes 1 to 3, in the order
 * declared, on both sides.
 */
public interface CreditPreauthSelectCallBack extends IInterface {

    void onPreauthSelected(String data) throws RemoteException;

    void onPreauthSelectFailed(String data) throws RemoteException;

    void onPreauthSelectUnknown(String data) throws RemoteException;

    abstract class Stub extends Binder implements CreditPreauthSelectCallBack {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.CreditPreauthSelectCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null input gives null. A local Stub is returned as is, so its methods run directly on
         * the caller's thread without parcels.
         */
        public static CreditPreauthSelectCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CreditPreauthSelectCallBack) {
                return (CreditPreauthSelectCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Example: code 3 passes and reaches the default branch, onPreauthSelectUnknown; code
            // 4 fails and goes to Binder unread.
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            // A mismatched token throws SecurityException here, before readString consumes the
            // payload.
            data.enforceInterface(DESCRIPTOR);
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onPreauthSelected(dataIn0);
                    break;
                case 2:
                    this.onPreauthSelectFailed(dataIn0);
                    break;
                default:
                    this.onPreauthSelectUnknown(dataIn0);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements CreditPreauthSelectCallBack {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onPreauthSelected(String result) throws RemoteException {
                call(1, result);
            }

            public void onPreauthSelectFailed(String result) throws RemoteException {
                call(2, result);
            }

            public void onPreauthSelectUnknown(String result) throws RemoteException {
                call(3, result);
            }

            private void call(int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // Synchronous call. The reply is filled only after the remote method returns,
                    // and only then does readException run.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Released in finally even on failure.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
