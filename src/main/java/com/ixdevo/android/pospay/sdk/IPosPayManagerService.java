/*
 * Carries POS activation, sign-in, device-query and listener-registration calls across a Binder
 * boundary, along with the matching result callbacks. A caller turns an IBinder into this
 * interface with Stub.asInterface. Each Proxy method writes its arguments into a Parcel under a
 * transaction code and blocks on transact. Stub.onTransact reads them back in the same order and
 * invokes the real implementation. Both sides must agree on descriptor, code numbers and argument
 * order. A process-wide fallback set through setDefaultImpl is used when the remote side does not
 * handle a code.
 */
package com.ixdevo.android.pospay.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ixdevo.android.pospay.sdk.model.PosDeviceInfo;

/**
 * Requests and their result callbacks sit in the same interface, so one implementation receives
 * both the send calls and the on...Result notifications.
 */
public interface IPosPayManagerService extends IInterface {
    void sendPosActivate(String activateCode);

    void onPosActivateResult(boolean result, String resultCode, String activateResultJson);

    void sendPosSign();

    void onPosSignResult(boolean result, String resultCode, String signInResultJson);

    void sendQueryDevice();

    PosDeviceInfo getDeviceInfo();

    void onQueryDeviceInfoResult(boolean result, String resultCode, String queryDeviceResultJson, PosDeviceInfo posDeviceInfo);

    void registerPosPaymentListener(IPosPaymentListener posPaymentListener);

    void unRegisterPosPaymentListener(IPosPaymentListener posPaymentListener);


    /**
     * Subclassed by the service side, which implements the abstract methods; the Binder machinery
     * then delivers incoming calls to onTransact.
     */
    public static abstract class Stub extends Binder implements IPosPayManagerService {
        /**
         * Written as the interface token by every Proxy call and checked by every Stub case, so
         * both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.ixdevo.android.pospay.sdk.IPosPayManagerService";

        /**
         * These numbers are the wire contract: changing or reordering any of them on only one side
         * makes calls land on the wrong method.
         */
        static final int TRANSACTION_sendPosActivate = 1;
        static final int TRANSACTION_onPosActivateResult = 2;
        static final int TRANSACTION_sendPosSign = 3;
        static final int TRANSACTION_onPosSignResult = 4;
        static final int TRANSACTION_sendQueryDevice = 5;
        static final int TRANSACTION_getDeviceInfo = 6;
        static final int TRANSACTION_onQueryDeviceInfoResult = 7;
        static final int TRANSACTION_registerPosPaymentListener = 8;
        static final int TRANSACTION_unRegisterPosPaymentListener = 9;

        /**
         * Registering the descriptor lets queryLocalInterface on this same object return it
         * directly, which asInterface relies on for in-process calls.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a Proxy that marshals each call through transact.
         */
        public static IPosPayManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IPosPayManagerService){
                return (IPosPayManagerService) iInterface;
            }
            return new Stub.Proxy(binder);
        }

        /**
         * The Stub is its own Binder, so the object handed to other processes is this instance.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code; returning true tells the Binder layer the call was
         * handled, and unknown codes go to the superclass, which makes the caller's transact
         * return false.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the Binder framework's descriptor query without any interface token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendPosActivate: {
                    // Throws when the caller's interface token does not match the descriptor, so a
                    // Parcel built for another interface is rejected before any arguments are
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    sendPosActivate(data.readString());
                    // Marks the reply as successful; the Proxy's readException reads this marker
                    // and would rethrow a written exception instead.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPosActivateResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, so any non-zero value reads as true; the arguments
                    // are read in exactly the order the Proxy wrote them.
                    onPosActivateResult(data.readInt() != 0, data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendPosSign: {
                    data.enforceInterface(DESCRIPTOR);
                    sendPosSign();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPosSignResult: {
                    data.enforceInterface(DESCRIPTOR);
                    onPosSignResult(data.readInt() != 0, data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendQueryDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    sendQueryDevice();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onQueryDeviceInfoResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags presence: 0 yields a null device info, any other value
                    // means a PosDeviceInfo follows and is rebuilt through its CREATOR.
                    onQueryDeviceInfoResult(data.readInt() != 0, data.readString(), data.readString(), (0 != data.readInt() ? PosDeviceInfo.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                // The case order here differs from the code numbers; only the numeric codes matter
                // for matching.
                case TRANSACTION_getDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    PosDeviceInfo posDeviceInfo = getDeviceInfo();
                    reply.writeNoException();
                    if (posDeviceInfo != null) {
                        reply.writeInt(1);
                        // The flag marks the object as a return value; the preceding int 1 lets
                        // the Proxy tell a real object from null.
                        posDeviceInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_registerPosPaymentListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The caller sent a binder object, which is turned back into a listener
                    // through the listener interface's own Stub.asInterface.
                    registerPosPaymentListener(IPosPaymentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterPosPaymentListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterPosPaymentListener(IPosPaymentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPosPayManagerService {
            /**
             * The remote service's binder that all transactions go to; asBinder hands it back so
             * the proxy can be passed on.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Gives the local descriptor constant without contacting the remote side.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void sendPosActivate(String activateCode) {
                // Both Parcels come from the shared pool and must go back through recycle, which
                // the finally block guarantees on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(activateCode);
                    // Flags 0 makes this a two-way call that waits for the Stub to write its
                    // reply.
                    boolean status = mRemote.transact(TRANSACTION_sendPosActivate, data, reply, 0);
                    // When the remote side reports the code as unhandled and a default
                    // implementation is registered, the call is served locally instead; with none
                    // set, execution continues to readException.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().sendPosActivate(activateCode);
                        return;
                    }
                    // Rethrows an exception the remote Stub wrote into the reply, so remote
                    // failures surface to this caller.
                    reply.readException();
                } catch (RemoteException e) {
                    // The interface methods declare no checked exceptions, so the RemoteException
                    // is rethrown unchecked rather than wrapped; the throw statement only
                    // satisfies the compiler's flow check.
                    throw sneakyThrow(e);
                } finally {
                    // Reply is recycled before data; both run even after the early return to the
                    // default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPosActivateResult(boolean result, String resultCode, String activateResultJson) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written as 1 or 0 so the Stub's readInt() != 0 recovers the same value.
                    data.writeInt(result ? 1 : 0);
                    data.writeString(resultCode);
                    data.writeString(activateResultJson);
                    boolean status = mRemote.transact(TRANSACTION_onPosActivateResult, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onPosActivateResult(result, resultCode, activateResultJson);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendPosSign() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_sendPosSign, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().sendPosSign();
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPosSignResult(boolean result, String resultCode, String signInResultJson) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(result ? 1 : 0);
                    data.writeString(resultCode);
                    data.writeString(signInResultJson);
                    boolean status = mRemote.transact(TRANSACTION_onPosSignResult, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onPosSignResult(result, resultCode, signInResultJson);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendQueryDevice() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_sendQueryDevice, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().sendQueryDevice();
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PosDeviceInfo getDeviceInfo() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                PosDeviceInfo posDeviceInfo;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_getDeviceInfo, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        // Returning from inside try still runs finally, so both Parcels are
                        // recycled before the default implementation's result reaches the caller.
                        return getDefaultImpl().getDeviceInfo();
                    }
                    reply.readException();
                    // Reads the 1/0 presence flag the Stub wrote; for example a reply of 0 gives
                    // null without touching the CREATOR.
                    posDeviceInfo = reply.readInt() != 0 ? PosDeviceInfo.CREATOR.createFromParcel(reply) : null;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return posDeviceInfo;
            }

            @Override
            public void onQueryDeviceInfoResult(boolean result, String resultCode, String queryDeviceResultJson, PosDeviceInfo posDeviceInfo) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(result ? 1 : 0);
                    data.writeString(resultCode);
                    data.writeString(queryDeviceResultJson);
                    // Mirrors the Stub's read side: 1 followed by the object's fields, or 0 alone
                    // for null, so the Stub knows whether to call the CREATOR.
                    if (posDeviceInfo != null) {
                        data.writeInt(1);
                        posDeviceInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = mRemote.transact(TRANSACTION_onQueryDeviceInfoResult, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onQueryDeviceInfoResult(result, resultCode, queryDeviceResultJson, posDeviceInfo);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerPosPaymentListener(IPosPaymentListener posPaymentListener) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the binder of the listener is sent; a null listener is sent as a null
                    // binder.
                    IBinder iBinder = posPaymentListener != null ? posPaymentListener.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    boolean status = mRemote.transact(TRANSACTION_registerPosPaymentListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerPosPaymentListener(posPaymentListener);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterPosPaymentListener(IPosPaymentListener posPaymentListener) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder iBinder = posPaymentListener != null ? posPaymentListener.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    boolean status = mRemote.transact(TRANSACTION_unRegisterPosPaymentListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().unRegisterPosPaymentListener(posPaymentListener);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast to the type parameter is erased at runtime, so the original
                // Throwable, checked or not, is thrown unchanged.
                throw (T) thrown;
            }

            /**
             * Shared by all proxies in the process and meant to be set once through
             * Stub.setDefaultImpl.
             */
            public static IPosPayManagerService sDefaultImpl;
        }

        /**
         * Example: with no default set, passing an impl stores it and returns true; a later call
         * then throws IllegalStateException; passing null while unset returns false and stores
         * nothing.
         */
        public static boolean setDefaultImpl(IPosPayManagerService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has stored a non-null implementation.
         */
        public static IPosPayManagerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

    }

    /**
     * A nested class in an interface is implicitly public and static; every method here does
     * nothing, so it can serve as an empty base or fallback.
     */
    class Default implements IPosPayManagerService {
        @Override
        public IBinder asBinder() {
            // Returning null means this object is not backed by any Binder and cannot be sent to
            // another process.
            return null;
        }

        @Override
        public PosDeviceInfo getDeviceInfo() {
            // Always null, so a caller relying on this default receives no device info.
            return null;
        }

        @Override
        public void onPosActivateResult(boolean result, String resultCode, String activateResultJson) {}

        @Override
        public void onPosSignResult(boolean result, String resultCode, String signInResultJson) {}

        @Override
        public void onQueryDeviceInfoResult(boolean result, String resultCode, String queryDeviceResultJson, PosDeviceInfo posDeviceInfo) {}

        @Override
        public void registerPosPaymentListener(IPosPaymentListener posPaymentListener) {}

        @Override
        public void sendPosActivate(String activateCode) {}

        @Override
        public void sendPosSign() {}

        @Override
        public void sendQueryDevice() {}

        @Override
        public void unRegisterPosPaymentListener(IPosPaymentListener posPaymentListener) {}
    }
}
