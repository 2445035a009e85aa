/*
 * Delivers refund results and progress from the service to a receiver in the client over Binder.
 * The receiver subclasses RefundCallbackStub. asInterface hands senders either that local object
 * or a Proxy around a remote binder. Every proxy method goes through one call helper that writes
 * the token and the single string, transacts and waits for the reply; onTransact reverses these
 * steps and routes by code.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports bank card refund results and progress.
 * Each method carries one JSON string and uses transaction codes 1 to 4, in the order declared, on
 * both sides.
 */
public interface RefundCallback extends IInterface {

    void onSuccess(String data) throws RemoteException;

    void onError(String data) throws RemoteException;

    void onPending(String data) throws RemoteException;

    void onProgress(String data) throws RemoteException;

    abstract class RefundCallbackStub extends Binder implements RefundCallback {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.RefundCallback";

        public RefundCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RefundCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RefundCallback) {
                return (RefundCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The range check comes before enforceInterface, so codes this interface does not own,
            // including the framework's own transactions, reach Binder's default handling without
            // a token being demanded.
            if (code < 1 || code > 4) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Every code in range carries exactly one string, so it is read once here, before the
            // switch; a null written by the proxy arrives as null.
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onSuccess(dataIn0);
                    break;
                case 2:
                    this.onError(dataIn0);
                    break;
                case 3:
                    this.onPending(dataIn0);
                    break;
                // After the range check only code 4 can reach this default, so it always means
                // onProgress.
                default:
                    this.onProgress(dataIn0);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements RefundCallback {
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

            public void onPending(String result) throws RemoteException {
                call(3, result);
            }

            public void onProgress(String result) throws RemoteException {
                call(4, result);
            }

            /**
             * All four methods share this helper, and the code passed in must match the case
             * onTransact uses for the same method: for example, onPending sends 3 and the stub's
             * case 3 calls onPending. The call blocks until the reply arrives, and readException
             * rethrows any remote exception.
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
