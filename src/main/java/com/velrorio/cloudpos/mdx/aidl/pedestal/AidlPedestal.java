/*
 * Defines a Binder interface through which a client asks whether the cash register is coupled to
 * the pedestal and gets the binder of the pedestal serial manager. A service subclasses Stub and
 * implements both methods, and a client turns the service binder into an AidlPedestal with
 * Stub.asInterface. A call from another process goes through Proxy, which writes the descriptor
 * token and a transaction code into a Parcel. Stub.onTransact reads that code, checks the token,
 * calls the implementation and writes the result back. Both sides must agree on the descriptor
 * string and the transaction numbers.
 */
package com.velrorio.cloudpos.mdx.aidl.pedestal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * mdx底座服务，提供底座串口管理器（AidlPedestalSerialManager）以及收银机与底座的耦合状态
 */
public interface AidlPedestal extends IInterface
{
    /**
     * 返回底座串口管理器
     * @return AidlPedestalSerialManager的Binder
     * @throws RemoteException
     */
    IBinder getSerialManager() throws RemoteException;

    /**
     * 收银机是否与底座耦合
     * @return 是否耦合
     * @throws RemoteException
     */
    public boolean isCoupled() throws RemoteException;

    abstract class Stub extends Binder implements AidlPedestal
    {
        /**
         * Interface token that Proxy writes and onTransact checks with enforceInterface; it is
         * also the key under which the local implementation is registered.
         */
        private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.pedestal.AidlPedestal";

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder within
            // the same process returns it instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AidlPedestal asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // A non-null match means the binder lives in this process, so calls go straight to the
            // object without parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AidlPedestal))) {
                return ((AidlPedestal)iin);
            }
            return new AidlPedestal.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * The numbers are set here, not by declaration order: isCoupled gets
         * FIRST_CALL_TRANSACTION and getSerialManager the next one, and Proxy and onTransact must
         * keep the same pairing.
         */
        static final int TRANSACTION_isCoupled = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getSerialManager = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                // Answers a descriptor query without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isCoupled:
                {
                    // Rejects a parcel whose token differs from DESCRIPTOR before the
                    // implementation runs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isCoupled();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getSerialManager:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _mgr = this.getSerialManager();
                    reply.writeNoException();
                    // The manager travels as a plain binder that the client can pass to
                    // AidlPedestalSerialManager.Stub.asInterface, which returns null for a null
                    // binder.
                    reply.writeStrongBinder(_mgr);
                    return true;
                }
            }
            // Unknown codes get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the service runs in another process; it holds only the remote
         * binder and marshals each call.
         */
        private static class Proxy implements AidlPedestal
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public boolean isCoupled() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isCoupled, data, reply, 0);
                    // Rethrows an exception that the service reported instead of writeNoException;
                    // the reply must be read in the order onTransact wrote it.
                    reply.readException();
                    _result = ((0 != reply.readInt()));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSerialManager() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _mgr;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSerialManager, data, reply, 0);
                    reply.readException();
                    _mgr = reply.readStrongBinder();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _mgr;
            }
        }
    }
}
