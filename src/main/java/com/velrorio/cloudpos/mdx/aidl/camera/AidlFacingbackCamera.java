/*
 * Defines a Binder interface for a device with open and close calls, a timeout setting and a code
 * scan whose outcome is delivered through an AidlCameraScanCodeListener passed as a Binder. Proxy
 * writes the interface token and the arguments, sends one of four transaction codes and reads the
 * reply. Stub's onTransact reads the same values in the same order and calls the subclass's
 * implementation. scanCode returns nothing, so the scan outcome reaches the caller only through
 * calls into the listener, which travel as transactions in the opposite direction.
 */
package com.velrorio.cloudpos.mdx.aidl.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlFacingbackCamera
  extends IInterface
{
  public abstract void close()
    throws RemoteException;
  
  public abstract boolean open()
    throws RemoteException;
  
  public abstract void scanCode(AidlCameraScanCodeListener listener)
    throws RemoteException;
  
  public abstract void setTimeout(long timeout)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AidlFacingbackCamera
  {
    private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera";
    /**
     * The codes do not follow the declaration order: open is 1, close is 2, scanCode is 3 and
     * setTimeout is 4. Each Proxy method must send the same number that its onTransact case
     * handles.
     */
    static final int TRANSACTION_close = 2;
    static final int TRANSACTION_open = 1;
    static final int TRANSACTION_scanCode = 3;
    static final int TRANSACTION_setTimeout = 4;
    
    public Stub()
    {
      attachInterface(this, "com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
    }
    
    public static AidlFacingbackCamera asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
      if ((localInterface != null) && ((localInterface instanceof AidlFacingbackCamera))) {
        return (AidlFacingbackCamera)localInterface;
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
        reply.writeString("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
        return true;
      case 1: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
        // The boolean result travels as an int, 1 for true and 0 for false, written after the
        // no-exception header.
        boolean opened = open();
        reply.writeNoException();
        reply.writeInt(opened ? 1 : 0);
        return true;
      case 2: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
        close();
        reply.writeNoException();
        return true;
      case 3: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
        // The listener arrives as a raw binder and is wrapped with the listener's asInterface. A
        // null binder yields a null listener, which is passed to scanCode as is.
        scanCode(AidlCameraScanCodeListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 4: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
        // readLong must pair with Proxy's writeLong, or the Parcel would be read out of step. No
        // range check happens on either side, so a zero or negative timeout reaches setTimeout
        // exactly as sent.
        setTimeout(data.readLong());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements AidlFacingbackCamera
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
      
      public void close()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
          // Close sends only the interface token, and its reply holds nothing but the exception
          // header.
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
      
      public String getInterfaceDescriptor()
      {
        return "com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera";
      }
      
      public boolean open()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          // Any nonzero int counts as opened. This matches Stub, which writes 1 for true and 0 for
          // false.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void scanCode(AidlCameraScanCodeListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
          // A null listener is sent as a null binder rather than failing here, and the receiving
          // Stub turns it back into a null listener.
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          // Blocks only until the serving side's scanCode returns. Scan results come later or
          // earlier through the listener, never through this reply.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setTimeout(long timeout)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.camera.AidlFacingbackCamera");
          // The timeout is written as a full 64-bit value after the token, the only argument of
          // transaction 4.
          data.writeLong(timeout);
          this.mRemote.transact(4, data, reply, 0);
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
