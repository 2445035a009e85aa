/*
 * Defines a Binder IPC contract for POS payment calls: activation, signing and device-info
 * queries, each with a start call and a result callback that carries a success flag, a message and
 * a response string. A caller turns an IBinder into this interface with Stub.asInterface. In the
 * same process that returns the local object; otherwise it returns a Proxy. The Proxy packs each
 * call into a Parcel under a fixed transaction code and waits for the reply. The receiving
 * Stub.onTransact unpacks the Parcel in the same order and calls the matching method on the
 * concrete subclass. A process-wide default implementation, which can be set only once, takes
 * calls that the remote side reports as unhandled.
 */
package com.ixdevo.android.pospay.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixdevo.android.pospay.sdk.model.PosDeviceInfo;

public interface IPosPaymentListener extends IInterface {

    /**
     * Receiving side: a service or client extends this class and supplies the six methods, and the
     * Binder framework calls onTransact for each incoming call.
     */
    public static abstract class Stub extends Binder implements IPosPaymentListener {

        private static final String DESCRIPTOR = "com.ixdevo.android.pospay.sdk.IPosPaymentListener";
        /**
         * Transaction codes. onTransact and Proxy use the bare numbers 1 to 6, not these names, so
         * each number must mean the same method on both sides or calls land on the wrong method.
         */
        static final int TRANSACTION_startPosActivate = 1;
        static final int TRANSACTION_onReceivePosActivate = 2;
        static final int TRANSACTION_startPosSign = 3;
        static final int TRANSACTION_onReceivePosSign = 4;
        static final int TRANSACTION_startQueryDeviceInfo = 5;
        static final int TRANSACTION_onReceiveQueryDeviceInfo = 6;

        public Stub()
        {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it when the caller is in the same process, and calls then skip
            // marshalling entirely.
            attachInterface(this, "com.ixdevo.android.pospay.sdk.IPosPaymentListener");
        }

        /**
         * Returns null for a null binder, the object itself when the binder is local and
         * implements this interface, and otherwise a new Proxy that forwards calls over IPC.
         */
        public static IPosPaymentListener asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
            if(iinterface != null && (iinterface instanceof IPosPaymentListener))
                return (IPosPaymentListener)iinterface;
            else
                return new Proxy(ibinder);
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
                throws RemoteException
        {
            // Each case checks the interface token, reads arguments in exactly the order the Proxy
            // wrote them, calls the method, then writes a no-exception reply; returning true marks
            // the call handled. Unknown codes go to Binder's own handling, and a false result
            // there lets the Proxy fall back to the default implementation.
            switch(i)
            {
                default:
                    return super.onTransact(i, parcel, parcel1, j);

                // Descriptor query: replies with the interface name and reads no token.
                case 1598968902:
                    parcel1.writeString("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                    return true;

                case 1:
                    // Throws SecurityException if the caller's token differs from this descriptor,
                    // so a mismatched client fails before any argument is read.
                    parcel.enforceInterface("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                    String s = parcel.readString();
                    startPosActivate(s);
                    parcel1.writeNoException();
                    return true;

                case 2:
                    parcel.enforceInterface("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                    boolean flag1;
                    // Booleans travel as ints: any nonzero value reads as true, which matches the
                    // 1 or 0 the Proxy writes.
                    if(parcel.readInt() != 0)
                        flag1 = true;
                    else
                        flag1 = false;
                    String s2 = parcel.readString();
                    String s3 = parcel.readString();
                    onReceivePosActivate(flag1, s2, s3);
                    parcel1.writeNoException();
                    return true;

                case 3:
                    parcel.enforceInterface("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                    startPosSign();
                    parcel1.writeNoException();
                    return true;

                case 4:
                    parcel.enforceInterface("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                    boolean flag2;
                    if(parcel.readInt() != 0)
                        flag2 = true;
                    else
                        flag2 = false;
                    String s4 = parcel.readString();
                    String s5 = parcel.readString();
                    onReceivePosSign(flag2, s4, s5);
                    parcel1.writeNoException();
                    return true;

                case 5:
                    parcel.enforceInterface("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                    startQueryDeviceInfo();
                    parcel1.writeNoException();
                    return true;

                case 6:
                    parcel.enforceInterface("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                    boolean flag3;
                    if(parcel.readInt() != 0)
                        flag3 = true;
                    else
                        flag3 = false;
                    String s6 = parcel.readString();
                    String s7 = parcel.readString();
                    PosDeviceInfo posdeviceinfo;
                    // Presence marker: 1 means a PosDeviceInfo follows and its CREATOR rebuilds
                    // it, and 0 means null. Without this int the reader could not tell an absent
                    // object from field data.
                    if(parcel.readInt() != 0)
                        posdeviceinfo = PosDeviceInfo.CREATOR.createFromParcel(parcel);
                    else
                        posdeviceinfo = null;
                    onReceiveQueryDeviceInfo(flag3, s6, s7, posdeviceinfo);
                    parcel1.writeNoException();
                    return true;
            }
        }

        /**
         * Installs the fallback that every Proxy uses when transact returns false. Once set, any
         * further call throws IllegalStateException, even with null. Passing null while unset
         * returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(IPosPaymentListener iposPaymentListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iposPaymentListener != null) {
                Proxy.sDefaultImpl = iposPaymentListener;
                return true;
            } else {
                return false;
            }
        }

        public static IPosPaymentListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Caller side: each method obtains a request Parcel and a reply Parcel, writes the token
         * and arguments, sends them, and recycles both Parcels in finally, even on failure.
         */
        private static class Proxy implements IPosPaymentListener {
            private IBinder mRemote;
            /**
             * Shared by all Proxy instances; written only through Stub.setDefaultImpl and read
             * through getDefaultImpl.
             */
            public static IPosPaymentListener sDefaultImpl;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }

            /**
             * Returns the wrapped remote binder, which identifies the remote object, rather than
             * this wrapper.
             */
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.ixdevo.android.pospay.sdk.IPosPaymentListener";
            }

            public void startPosActivate(String appKey)
            {
                try {
                    Parcel parcel;
                    Parcel parcel1;
                    parcel = Parcel.obtain();
                    parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                        parcel.writeString(appKey);
                        // Flag 0 makes the call synchronous, so transact waits for the reply. A
                        // false result means the receiver did not handle code 1. In that case the
                        // default implementation, if one is set, runs locally instead and the
                        // reply is not read.
                        boolean isSupported = mRemote.transact(1, parcel, parcel1, 0);
                        if (!isSupported && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().startPosActivate(appKey);
                            return;
                        }
                        // Rethrows any exception the receiving side wrote into the reply; after
                        // writeNoException it reads the marker and returns normally.
                        parcel1.readException();
                    } finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    // RemoteException is checked but the interface methods do not declare it, so
                    // it is passed on unchecked and callers still see the original exception type.
                    throw rethrow(e);
                }
            }

            public void onReceivePosActivate(boolean success, String message, String respString)
            {
                try {
                    Parcel parcel;
                    Parcel parcel1;
                    parcel = Parcel.obtain();
                    parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                        // Written as 1 or 0, and onTransact reads any nonzero value as true.
                        int i = success ? 1 : 0;
                        parcel.writeInt(i);
                        parcel.writeString(message);
                        parcel.writeString(respString);
                        boolean isSupported = mRemote.transact(2, parcel, parcel1, 0);
                        if (!isSupported && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onReceivePosActivate(success, message, respString);
                            return;
                        }
                        parcel1.readException();
                    } finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void startPosSign()
            {
                try {
                    Parcel parcel;
                    Parcel parcel1;
                    parcel = Parcel.obtain();
                    parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                        boolean isSupported = mRemote.transact(3, parcel, parcel1, 0);
                        if (!isSupported && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().startPosSign();
                            return;
                        }
                        parcel1.readException();
                    } finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void onReceivePosSign(boolean success, String message, String respString)
            {
                try {
                    Parcel parcel;
                    Parcel parcel1;
                    parcel = Parcel.obtain();
                    parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                        int i = success ? 1 : 0;
                        parcel.writeInt(i);
                        parcel.writeString(message);
                        parcel.writeString(respString);
                        boolean isSupported = mRemote.transact(4, parcel, parcel1, 0);
                        if (!isSupported && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onReceivePosSign(success, message, respString);
                            return;
                        }
                        parcel1.readException();
                    } finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void startQueryDeviceInfo()
            {
                try {
                    Parcel parcel;
                    Parcel parcel1;
                    parcel = Parcel.obtain();
                    parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                        boolean isSupported = mRemote.transact(5, parcel, parcel1, 0);
                        if (!isSupported && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().startQueryDeviceInfo();
                            return;
                        }
                        parcel1.readException();
                    } finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void onReceiveQueryDeviceInfo(boolean success, String message, String respString, PosDeviceInfo deviceInfo)
            {
                try {
                    Parcel parcel;
                    Parcel parcel1;
                    parcel = Parcel.obtain();
                    parcel1 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.ixdevo.android.pospay.sdk.IPosPaymentListener");
                        int i = success ? 1 : 0;
                        parcel.writeInt(i);
                        parcel.writeString(message);
                        parcel.writeString(respString);
                        // Writes a 1 marker and then the fields, or only a 0 for null, mirroring
                        // the read in onTransact case 6. Example: a null deviceInfo sends the
                        // token, the success int, two strings, then 0.
                        if (deviceInfo != null) {
                            parcel.writeInt(1);
                            deviceInfo.writeToParcel(parcel, 0);
                        } else
                            parcel.writeInt(0);
                        boolean isSupported = mRemote.transact(6, parcel, parcel1, 0);
                        if (!isSupported && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onReceiveQueryDeviceInfo(success, message, respString, deviceInfo);
                            return;
                        }
                        parcel1.readException();
                    } finally {
                        parcel1.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            // Rethrows a checked exception unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    public void startPosActivate(String s);

    public void onReceivePosActivate(boolean success, String msg, String respString);

    public void startPosSign();

    public void onReceivePosSign(boolean success, String msg, String respString);

    public void startQueryDeviceInfo();

    public void onReceiveQueryDeviceInfo(boolean success, String msg, String respString, PosDeviceInfo deviceInfo);

    /**
     * No-op implementation: every method ignores its arguments and asBinder returns null, so it
     * cannot be sent across processes. As the value given to setDefaultImpl, it silently drops
     * unhandled calls.
     */
    class Default implements IPosPaymentListener {
        @Override
        public void startPosActivate(String s) {
        }

        @Override
        public void onReceivePosActivate(boolean success, String msg, String respString) {
        }

        @Override
        public void startPosSign() {
        }

        @Override
        public void onReceivePosSign(boolean success, String msg, String respString) {
        }

        @Override
        public void startQueryDeviceInfo() {
        }

        @Override
        public void onReceiveQueryDeviceInfo(boolean success, String msg, String respString, PosDeviceInfo deviceInfo) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
