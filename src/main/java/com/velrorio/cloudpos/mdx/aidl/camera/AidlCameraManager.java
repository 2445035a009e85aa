/*
 * Defines a Binder interface with one call that returns another Binder object, along with both
 * ends of the call. Stub runs in the serving process and answers transaction code 1 by calling
 * getFacingbackCamera. Proxy packs the same call into a Parcel and sends it through the remote
 * IBinder. Callers go through asInterface, which returns the object itself when the binder lives
 * in this process and wraps it in Proxy otherwise.
 */
package com.velrorio.cloudpos.mdx.aidl.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlCameraManager
  extends IInterface
{
  /**
   * Returns a raw IBinder rather than a typed object, so callers must wrap it with the matching
   * asInterface before they can call methods on it.
   */
  public abstract IBinder getFacingbackCamera()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AidlCameraManager
  {
    private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraManager";
    static final int TRANSACTION_getFacingbackCamera = 1;
    
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface find this object, so asInterface in
      // the same process skips Parcel marshalling entirely.
      attachInterface(this, "com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraManager");
    }
    
    public static AidlCameraManager asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraManager");
      if ((localInterface != null) && ((localInterface instanceof AidlCameraManager))) {
        return (AidlCameraManager)localInterface;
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
        reply.writeString("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraManager");
        return true;
      case 1: 
        // Checks that the caller wrote the same descriptor token that Proxy writes with
        // writeInterfaceToken. A mismatch throws instead of running the method.
        data.enforceInterface("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraManager");
        IBinder camera = getFacingbackCamera();
        // The no-exception header must precede the binder, because Proxy calls readException
        // before readStrongBinder and reads in that order.
        reply.writeNoException();
        reply.writeStrongBinder(camera);
        return true;
      }
    }
    
    private static class Proxy
      implements AidlCameraManager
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
        return "com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraManager";
      }
      
      public IBinder getFacingbackCamera()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.camera.AidlCameraManager");
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows on the calling side any exception that the serving side recorded in the
          // reply.
          reply.readException();
          IBinder camera = reply.readStrongBinder();
          return camera;
        }
        finally
        {
          // Both Parcels come from a pool and go back to it here, even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
