/*
 * Carries the outcome of stopping a card search from one process to another. A subclass of Stub
 * implements the two methods and receives each incoming transaction in onTransact, which picks the
 * method by code. Proxy does the reverse: it packs the string into a Parcel and sends it to a
 * remote binder. asInterface chooses which of the two the caller gets, and the codes hard-coded in
 * onTransact and Proxy must stay paired.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the outcome of stopping a card search.
 * Each method carries one JSON string and uses transaction codes 1 to 2, in the order declared, on
 * both sides.
 */
public interface CancelSearchCallback extends IInterface {

    void onSearchCancelled(String data) throws RemoteException;

    void onSearchCancelFailed(String data) throws RemoteException;

    abstract class Stub extends Binder implements CancelSearchCallback {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.CancelSearchCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. When obj belongs to this process, queryLocalInterface finds
         * the Stub registered by attachInterface and returns it, so calls run directly with no
         * Parcel; any other binder is wrapped in a new Proxy.
         */
        public static CancelSearchCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CancelSearchCallback) {
                return (CancelSearchCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside 1 to 2 go to Binder's own handling before any payload is read, so the
            // default branch below only ever sees code 2.
            if (code < 1 || code > 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onSearchCancelled(dataIn0);
                    break;
                default:
                    this.onSearchCancelFailed(dataIn0);
                    break;
            }
            // Writes the no-exception header that Proxy.call consumes with readException once
            // transact returns.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements CancelSearchCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onSearchCancelled(String result) throws RemoteException {
                call(1, result);
            }

            public void onSearchCancelFailed(String result) throws RemoteException {
                call(2, result);
            }

            private void call(int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
