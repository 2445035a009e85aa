// Stand-in for the Sunmi printer service's result callback (woyou.aidlservice.jiuiv5.ICallback), with its binder Stub
// and Proxy.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.ICallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICallback ? (ICallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    data.enforceInterface(DESCRIPTOR);
                    onRunResult(data.readInt() != 0);
                    break;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onReturnString(data.readString());
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onRaiseException(data.readInt(), data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ICallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(FIRST_CALL_TRANSACTION + code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onRunResult(boolean isSuccess) throws RemoteException {
                Parcel data = begin();
                data.writeInt(isSuccess ? 1 : 0);
                call(0, data);
            }

            @Override
            public void onReturnString(String result) throws RemoteException {
                Parcel data = begin();
                data.writeString(result);
                call(1, data);
            }

            @Override
            public void onRaiseException(int code, String msg) throws RemoteException {
                Parcel data = begin();
                data.writeInt(code);
                data.writeString(msg);
                call(2, data);
            }
        }
    }
}
