/*
 * Reports the result of a refund status query across processes. A receiver subclasses the stub; a
 * sender gets a Proxy through asInterface and calls one of the three methods. Each call becomes
 * one blocking transaction holding the interface token and one string. onTransact validates the
 * token, reads the string and picks the method by code.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the result of a refund status query.
 * Each method carries one JSON string and uses transaction codes 1 to 3, in the order declared, on
 * both sides.
 */
public interface RefundQueryCallback extends IInterface {

    void onRefundSuccess(String data) throws RemoteException;

    void onRefundFail(String data) throws RemoteException;

    void onQueryError(String data) throws RemoteException;

    abstract class RefundQueryCallbackStub extends Binder implements RefundQueryCallback {
        /**
         * Must match byte for byte in both processes, because it is both the key for
         * queryLocalInterface and the token checked by enforceInterface.
         */
        private static final String DESCRIPTOR = "com.dallanex.payplugin.RefundQueryCallback";

        public RefundQueryCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * When sender and receiver share a process, this returns the stub unchanged, so calls run
         * directly on the caller's thread. Otherwise it wraps the binder in a Proxy. A null binder
         * gives null.
         */
        public static RefundQueryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RefundQueryCallback) {
                return (RefundQueryCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onRefundSuccess(dataIn0);
                    break;
                case 2:
                    this.onRefundFail(dataIn0);
                    break;
                // Reached only for code 3, because codes outside 1 to 3 have already returned.
                default:
                    this.onQueryError(dataIn0);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements RefundQueryCallback {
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

            public void onQueryError(String result) throws RemoteException {
                call(3, result);
            }

            /**
             * Both parcels come from the shared pool and go back to it in finally, whether
             * transact succeeds or throws. The reply is read only to rethrow a remote exception.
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
