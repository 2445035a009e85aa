/*
 * Defines a Binder interface for the pedestal serial manager: it reports how many serial ports the
 * pedestal has, lists their paths, and hands out a binder for one port chosen by path. The binder
 * comes from AidlPedestal.getSerialManager and is wrapped by Stub.asInterface, which gives the
 * local object within the same process and a Proxy otherwise. Proxy writes the descriptor token, a
 * transaction code and any argument into a Parcel. Stub.onTransact checks the token, calls the
 * implementation and writes the result, and Proxy reads it back in the same order. The port path
 * of getSerialport is the only argument sent.
 */
package com.velrorio.cloudpos.mdx.aidl.pedestal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface AidlPedestalSerialManager extends IInterface
{
    /**
     * 底座串口的数目
     * @return 串口的数目
     * @throws RemoteException
     */
    public int getCount() throws RemoteException;

    /**
     * 列举所有底座串口的路径
     * @return 串口的路径的列表
     * @throws RemoteException
     */
    public List<String> enumSerialports() throws RemoteException;

    /**
     * 返回指定串口的Binder接口
     * @param port 串口地址
     * @return 指定串口的Binder接口
     * @throws RemoteException
     */
    public IBinder getSerialport(String port) throws RemoteException;

    abstract class Stub extends Binder implements AidlPedestalSerialManager
    {
        /**
         * Checked on every method call; it differs from AidlPedestal's token, so a binder of one
         * interface wrapped as the other fails enforceInterface even though the two interfaces
         * share transaction numbers.
         */
        private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.pedestal.AidlPedestalSerialManager";

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AidlPedestalSerialManager asInterface(IBinder obj)
        {
            // A null binder, such as a null result from AidlPedestal.getSerialManager, stays null
            // here.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AidlPedestalSerialManager))) {
                return ((AidlPedestalSerialManager)iin);
            }
            return new AidlPedestalSerialManager.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Codes follow the declaration order of the three methods, and Proxy and onTransact must
         * pair them the same way.
         */
        static final int TRANSACTION_getCount = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_enumSerialports = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSerialport = (IBinder.FIRST_CALL_TRANSACTION + 2);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                // Descriptor query, answered without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_getCount:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_enumSerialports:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.enumSerialports();
                    reply.writeNoException();
                    // writeStringList writes the count and then each string, and Proxy rebuilds
                    // the list with createStringArrayList; a null list arrives as null.
                    reply.writeStringList(_result);
                    break;
                }
                case TRANSACTION_getSerialport:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads back the single string that Proxy wrote after the token; it is null if
                    // the client passed null.
                    String _path = data.readString();
                    IBinder _serial = this.getSerialport(_path);
                    reply.writeNoException();
                    // The port binder is passed as a plain IBinder, and this interface puts no
                    // type on it.
                    reply.writeStrongBinder(_serial);
                    break;
                }
                default:
                    // Only unknown codes fall through to Binder's own handling and its result.
                    return super.onTransact(code, data, reply, flags);
            }
            // The cases above break instead of returning, so this single true reports every one of
            // them as handled.
            return true;
        }

        /**
         * Client side for a remote service; each method obtains two parcels, sends one transaction
         * and recycles both parcels.
         */
        private static class Proxy implements AidlPedestalSerialManager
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

            public int getCount() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCount, data, reply, 0);
                    // Rethrows a service-side exception before any result is read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public List<String> enumSerialports() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> _ports;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_enumSerialports, data, reply, 0);
                    reply.readException();
                    // Builds a new ArrayList from the reply rather than sharing the service's
                    // list.
                    _ports = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _ports;
            }

            public IBinder getSerialport(String path) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _serial;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The path must be written after the token and before transact, to match the
                    // readString in onTransact.
                    data.writeString(path);
                    mRemote.transact(TRANSACTION_getSerialport, data, reply, 0);
                    reply.readException();
                    _serial = reply.readStrongBinder();
                } finally {
                    // Runs even when transact or readException throws, so the parcels are always
                    // returned.
                    reply.recycle();
                    data.recycle();
                }
                return _serial;
            }
        }
    }
}
