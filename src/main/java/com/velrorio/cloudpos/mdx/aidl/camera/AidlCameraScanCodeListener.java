/*
 * Defines a callback interface with a failure path that carries an int code and a success path
 * that carries a string, together with its Binder plumbing. The side that wants results subclasses
 * Stub and passes it to another process. The other side gets it through asInterface and calls
 * onFail or onSuccess. Proxy turns those calls into transactions 1 and 2, and Stub's onTransact
 * dispatches them back to the subclass. Each call is sent with flags 0, so the caller waits until
 * the receiving callback method returns.
 */
package com.velrorio.cloudpos.mdx.aidl.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlCameraScanCodeListener
  extends IInterface
{
  public abstract void onFail(int errorCode)
    throws RemoteException;
  
  public abstract void onSuccess(String result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AidlCameraScanCodeListener
  {
    private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener";
    /**
     * Proxy sends 1 for onFail and 2 for onSuccess, and onTransact switches on the same numbers.
     * Changing one side without the other would route calls to the wrong method and misread their
     * arguments.
     */
    static final int TRANSACTION_onFail = 1;
    static final int TRANSACTION_onSuccess = 2;
    
    public Stub()
    {
      attachInterface(this, "com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener");
    }
    
    /**
     * Returns null for a null binder, the object itself when the listener was created in this
     * process, and a Proxy otherwise.
     */
    public static AidlCameraScanCodeListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener");
      if ((localInterface != null) && ((localInterface instanceof AidlCameraScanCodeListener))) {
        return (AidlCameraScanCodeListener)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902: 
        reply.writeString("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener");
        return true;
      // Reads the argument in the order Proxy wrote it after the interface token: one string,
      // which may be null because writeString accepts null.
      case 2: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener");
        onSuccess(data.readString());
        reply.writeNoException();
        return true;
      // Reads the single int that Proxy.onFail wrote and passes it through unchanged.
      case 1: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener");
        onFail(data.readInt());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements AidlCameraScanCodeListener
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener";
      }
      
      public void onFail(int errorCode)
        throws RemoteException
      {
        // Each call obtains fresh Parcels and recycles both in finally, so no Parcel outlives the
        // call.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener");
          data.writeInt(errorCode);
          // With flags 0, transact blocks until the reply arrives, so a slow onFail on the
          // receiving side also holds up this caller.
          this.mRemote.transact(1, data, reply, 0);
          // If the receiving side recorded an exception in the reply, it is rethrown here as the
          // result of onFail.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onSuccess(String result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraScanCodeListener");
          data.writeString(result);
          // Uses code 2, which must match the onSuccess case in onTransact.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
