/*
 * Carries pre-authorization status strings between processes using the standard Binder stub and
 * proxy pair. A receiver subclasses AuthPayCallBackStub and implements the four methods; its
 * onTransact checks the interface token, reads one string and calls the method that matches the
 * code. A sender gets an AuthPayCallBack from asInterface. In the same process that is the local
 * object itself; otherwise it is an AuthPayCallBackProxy that writes the token and the string into
 * a Parcel and transacts synchronously. Both sides depend on DESCRIPTOR and the code numbers
 * staying identical.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin reports a pre-authorization's progress, success,
 * failure and unknown outcome. Each carries one string and uses transaction codes 1 to 4, in that
 * order, on both sides.
 */
public interface AuthPayCallBack extends IInterface {

    void onAuthProgress(String data) throws RemoteException;

    void onAuthSuccess(String data) throws RemoteException;

    void onAuthFailure(String data) throws RemoteException;

    void onAuthUnknown(String data) throws RemoteException;

    abstract class AuthPayCallBackStub extends Binder implements AuthPayCallBack {
        /**
         * The proxy writes this as the interface token, onTransact checks it with
         * enforceInterface, and it is returned for INTERFACE_TRANSACTION. A peer built with a
         * different string fails the enforceInterface check.
         */
        private static final String DESCRIPTOR = "com.dallanex.payplugin.AuthPayCallBack";

        public AuthPayCallBackStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface returns the
            // object itself, which lets asInterface skip the proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AuthPayCallBack asInterface(IBinder obj) {
            // A null binder maps to null rather than to a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            // In the same process the receiver's own object is returned, and calls become plain
            // method calls with no Parcel; any other binder is wrapped in a proxy.
            if (((iin != null) && (iin instanceof AuthPayCallBack))) {
                return ((AuthPayCallBack) iin);
            }
            return new AuthPayCallBackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // This is the framework's query for the interface name, so it is answered without
                // a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // The token is the first item the proxy writes, so it must be read and checked
                    // before readString; the string is null if the sender passed null.
                    data.enforceInterface(DESCRIPTOR);
                    String dataIn0 = data.readString();
                    this.onAuthProgress(dataIn0);
                    // Written only after the callback returns, which lets the proxy's
                    // readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String dataIn0 = data.readString();
                    this.onAuthSuccess(dataIn0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String dataIn0 = data.readString();
                    this.onAuthFailure(dataIn0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    String dataIn0 = data.readString();
                    this.onAuthUnknown(dataIn0);
                    reply.writeNoException();
                    return true;
                }

                default: {
                    // Any other code, such as 5, goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class AuthPayCallBackProxy implements AuthPayCallBack {
            private IBinder remote;

            AuthPayCallBackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onAuthProgress(String result)
                    throws RemoteException {
                // Pooled parcels; the finally block recycles both even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // Flags 0 makes the call synchronous, so it blocks until the receiver's
                    // onTransact has run.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the receiving side recorded in the reply;
                    // otherwise it returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onAuthSuccess(String result)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // Same sequence as onAuthProgress, but code 2, which onTransact routes to
                    // onAuthSuccess; codes 3 and 4 below follow the same pattern for failure and
                    // unknown.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onAuthFailure(String result)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onAuthUnknown(String result)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
