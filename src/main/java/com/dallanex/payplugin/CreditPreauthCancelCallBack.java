/*
 * Delivers the result of cancelling a pre-authorization from the process that performs it to the
 * process that asked for it. The receiving side subclasses Stub; onTransact verifies the token,
 * reads one string and dispatches on the code. The sending side holds a Proxy, whose four methods
 * all funnel into call with their own code. Moving a code on one side only would deliver a result
 * to the wrong method.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the plugin service reports the result of a pre-authorization
 * cancellation. Each method carries one JSON string and uses transaction codes 1 to 4, in the
 * order declared, on both sides.
 */
public interface CreditPreauthCancelCallBack extends IInterface {

    void onPreauthCancelled(String data) throws RemoteException;

    void onPreauthCancelFailed(String data) throws RemoteException;

    void onPreauthCancelUnknown(String data) throws RemoteException;

    void onPreauthCancelProgress(String data) throws RemoteException;

    abstract class Stub extends Binder implements CreditPreauthCancelCallBack {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.CreditPreauthCancelCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A same-process binder yields the registered Stub itself,
         * so method calls skip parceling. Any other binder is wrapped in a new Proxy on each call.
         */
        public static CreditPreauthCancelCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CreditPreauthCancelCallBack) {
                return (CreditPreauthCancelCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 4) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the request's token differs from DESCRIPTOR, so a
            // request sent on behalf of another interface is never dispatched here.
            data.enforceInterface(DESCRIPTOR);
            String dataIn0 = data.readString();
            switch (code) {
                case 1:
                    this.onPreauthCancelled(dataIn0);
                    break;
                case 2:
                    this.onPreauthCancelFailed(dataIn0);
                    break;
                case 3:
                    this.onPreauthCancelUnknown(dataIn0);
                    break;
                // Only code 4 can reach this branch, because the range check above has already
                // rejected everything outside 1 to 4. A new method therefore needs both a wider
                // range and its own case.
                default:
                    this.onPreauthCancelProgress(dataIn0);
                    break;
            }
            // Must come after the dispatch. Proxy.call reads this header with readException, so a
            // reply without it would not match what the proxy expects.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements CreditPreauthCancelCallBack {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onPreauthCancelled(String result) throws RemoteException {
                call(1, result);
            }

            public void onPreauthCancelFailed(String result) throws RemoteException {
                call(2, result);
            }

            public void onPreauthCancelUnknown(String result) throws RemoteException {
                call(3, result);
            }

            public void onPreauthCancelProgress(String result) throws RemoteException {
                call(4, result);
            }

            private void call(int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first and the string second, the same order in which
                    // onTransact calls enforceInterface and then readString.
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
