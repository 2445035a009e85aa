/*
 * Carries the result of a pre-authorization completion made with a card number across processes,
 * with three possible outcomes. Proxy sends each outcome as a blocking transaction holding the
 * token and one string. onTransact on a Stub subclass checks the token, reads the string and picks
 * onSuccess, onFailure or onUnknown by code. asInterface returns the local Stub or a new Proxy.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the result of a pre-authorization
 * completion with the card number given. Each method carries one JSON string and uses transaction
 * codes 1 to 3, in the order declared, on both sides.
 */
public interface PreauthCoverPayCallBack extends IInterface {

    void onSuccess(String data) throws RemoteException;

    void onFailure(String data) throws RemoteException;

    void onUnknown(String data) throws RemoteException;

    abstract class Stub extends Binder implements PreauthCoverPayCallBack {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.PreauthCoverPayCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PreauthCoverPayCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder in this process this returns the Stub registered in the constructor, so
            // calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PreauthCoverPayCallBack) {
                return (PreauthCoverPayCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Example: code 2 passes and calls onFailure; code 4 fails and goes to Binder's own
            // handling with the payload unread.
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onSuccess(dataIn0);
                    break;
                case 2:
                    this.onFailure(dataIn0);
                    break;
                // Only code 3 can reach this branch, because the range check above has already
                // rejected every other value.
                default:
                    this.onUnknown(dataIn0);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements PreauthCoverPayCallBack {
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

            public void onFailure(String result) throws RemoteException {
                call(2, result);
            }

            public void onUnknown(String result) throws RemoteException {
                call(3, result);
            }

            private void call(int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // Throws on the caller's side if the reply header records an exception.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally whether or not the call threw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
