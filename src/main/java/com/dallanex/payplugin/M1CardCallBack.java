/*
 * Relays the results of M1 card operations across processes through two methods. asInterface turns
 * a binder into the local Stub when it lives in this process, or into a Proxy otherwise. Proxy
 * sends each call synchronously. onTransact on the Stub checks the token and calls onSuccess for
 * code 1 and onError for code 2.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the results of M1 card search, auth,
 * read and write. Each method carries one JSON string and uses transaction codes 1 to 2, in the
 * order declared, on both sides.
 */
public interface M1CardCallBack extends IInterface {

    void onSuccess(String data) throws RemoteException;

    void onError(String data) throws RemoteException;

    abstract class M1CardCallBackStub extends Binder implements M1CardCallBack {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.M1CardCallBack";

        public M1CardCallBackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static M1CardCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds the Stub registered by the constructor when obj lives in this process, so no
            // parceling happens for local callers.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof M1CardCallBack) {
                return (M1CardCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Read once before the switch, because both codes carry exactly one string. A null
            // string sent by Proxy arrives here as null.
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onSuccess(dataIn0);
                    break;
                // Only code 2 arrives here, since the range check has already sent every other
                // value to Binder.
                default:
                    this.onError(dataIn0);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements M1CardCallBack {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onSuccess(String result) throws RemoteException {
                call(1, result);
            }

            public void onError(String result) throws RemoteException {
                call(2, result);
            }

            private void call(int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    remote.transact(code, data, reply, 0);
                    // Raises the exception recorded in the reply header, if any, after the
                    // transaction has returned.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
