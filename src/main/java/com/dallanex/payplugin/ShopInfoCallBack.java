/*
 * Delivers either the merchant information or an error from the service back to a client over
 * Binder. The client subclasses Stub and passes it as a binder. The service wraps that binder with
 * asInterface and calls one of the two methods. Each call becomes a blocking transaction holding
 * the interface token and a single string, which onTransact unpacks and routes by code.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the merchant info of the terminal.
 * Each method carries one JSON string and uses transaction codes 1 to 2, in the order declared, on
 * both sides.
 */
public interface ShopInfoCallBack extends IInterface {

    void onShopInfo(String data) throws RemoteException;

    void onShopInfoError(String data) throws RemoteException;

    abstract class Stub extends Binder implements ShopInfoCallBack {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.ShopInfoCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder stays null, and a stub in the same process is returned directly. Otherwise
         * a new Proxy is created on each call, so two calls with the same binder give two distinct
         * wrappers.
         */
        public static ShopInfoCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ShopInfoCallBack) {
                return (ShopInfoCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes 1 and 2 belong to this interface; all other codes fall back to Binder's
            // default handling.
            if (code < 1 || code > 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onShopInfo(dataIn0);
                    break;
                // The range check limits codes to 1 and 2, so this default can only see code 2 and
                // always calls onShopInfoError.
                default:
                    this.onShopInfoError(dataIn0);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ShopInfoCallBack {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onShopInfo(String result) throws RemoteException {
                call(1, result);
            }

            public void onShopInfoError(String result) throws RemoteException {
                call(2, result);
            }

            /**
             * Both methods go through here. The parcels are pooled objects returned to the pool in
             * finally, and the call blocks until the receiver returns, rethrowing any exception
             * from the reply.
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
