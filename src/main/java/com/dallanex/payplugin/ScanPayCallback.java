/*
 * Tells a client over Binder how a scan payment ended. The receiving stub and the sending Proxy
 * have the same three methods. A Proxy call parcels the interface token and one string and sends
 * them synchronously under a fixed code; the stub's onTransact checks the token, unpacks the
 * string and calls the method for that code.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the result of a scan payment. Each
 * method carries one JSON string and uses transaction codes 1 to 3, in the order declared, on both
 * sides.
 */
public interface ScanPayCallback extends IInterface {

    void onSuccess(String data) throws RemoteException;

    void onFailure(String data) throws RemoteException;

    void onUnknown(String data) throws RemoteException;

    abstract class Stub extends Binder implements ScanPayCallback {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.ScanPayCallback";

        /**
         * Attaching the descriptor lets asInterface recognise this object when it is passed around
         * inside its own process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ScanPayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ScanPayCallback) {
                return (ScanPayCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 3 belong to this interface. Anything else is left to Binder, which
            // answers framework transactions such as the interface-descriptor query.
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
                default:
                    this.onUnknown(dataIn0);
                    break;
            }
            // Written only after the chosen method returns, so the blocked proxy caller learns
            // that the callback finished without throwing.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ScanPayCallback {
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

            /**
             * These code values are the contract with onTransact. For example, onFailure sends 2,
             * and the stub's case 2 maps it back to onFailure; renumbering only one side would
             * call the wrong method.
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
