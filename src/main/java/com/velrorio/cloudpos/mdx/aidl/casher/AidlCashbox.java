/*
 * Defines a Binder interface with two calls, open returning a boolean and close returning nothing.
 * Stub serves the calls in the owning process and Proxy makes them from other processes.
 * asInterface picks between the local object and a Proxy. Proxy writes the interface token, sends
 * code 1 or 2 and reads the reply, while Stub's onTransact checks the token and calls the
 * subclass's open or close. Neither call carries arguments, so the only payload is the open
 * result, sent as an int.
 */
package com.velrorio.cloudpos.mdx.aidl.casher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlCashbox
  extends IInterface
{
  public abstract void close()
    throws RemoteException;
  
  public abstract boolean open()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AidlCashbox
  {
    private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox";
    /**
     * Proxy.close and Proxy.open send these same codes, 2 and 1, and onTransact dispatches on
     * them. The two sides must stay in step.
     */
    static final int TRANSACTION_close = 2;
    static final int TRANSACTION_open = 1;
    
    public Stub()
    {
      attachInterface(this, "com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox");
    }
    
    /**
     * Returns null for a null binder, so callers must check the result before calling open or
     * close.
     */
    public static AidlCashbox asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox");
      if ((localInterface != null) && ((localInterface instanceof AidlCashbox))) {
        return (AidlCashbox)localInterface;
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
        // Unknown codes go to Binder's own handling, which covers its built-in transactions and
        // otherwise reports the code as unhandled.
        return super.onTransact(code, data, reply, flags);
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902: 
        reply.writeString("com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox");
        return true;
      case 1: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox");
        boolean opened = open();
        reply.writeNoException();
        // The result is written after the no-exception header, so Proxy reads it only once
        // readException has found no recorded failure.
        reply.writeInt(opened ? 1 : 0);
        return true;
      case 2: 
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox");
        close();
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements AidlCashbox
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
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox");
          // With flags 0 this call blocks until the serving side's close returns and the reply
          // comes back.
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
        return "com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox";
      }
      
      public boolean open()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.casher.AidlCashbox");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          // Nonzero means the open succeeded, matching the 1 or 0 that Stub writes for true or
          // false.
          return reply.readInt() != 0;
        }
        finally
        {
          // Both Parcels are recycled even when transact or readException throws, because the
          // result was already read into the return value.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
