// Stand-in for the Sunmi printer service interface (woyou.aidlservice.jiuiv5.IWoyouService), with its binder Stub and
// Proxy; WoyouServiceStandIn implements it. Each call ends with the callback binder.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

    void printerInit(ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    void lineWrap(int n, ICallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    void setFontSize(float fontSize, ICallback callback) throws RemoteException;

    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWoyouService ? (IWoyouService) local : new Proxy(binder);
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
            int call = code - FIRST_CALL_TRANSACTION;
            // The Stub answers only the seven calls declared here, codes FIRST_CALL_TRANSACTION +
            // 0 to + 6 in the order they are declared, and hands any other code to
            // Binder.onTransact; Sunmi's own printer service declares further calls as well, such
            // as sendRAWData and getPrinterSerialNo.
            if (call < 0 || call > 6) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (call) {
                case 0:
                    printerInit(ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 1:
                    printText(data.readString(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 2:
                    lineWrap(data.readInt(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 3:
                    Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    printBitmap(bitmap, ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 4:
                    setFontSize(data.readFloat(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 5:
                    setAlignment(data.readInt(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    printColumnsText(data.createStringArray(), data.createIntArray(), data.createIntArray(),
                            ICallback.Stub.asInterface(data.readStrongBinder()));
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IWoyouService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data, ICallback callback) throws RemoteException {
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(FIRST_CALL_TRANSACTION + code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printerInit(ICallback callback) throws RemoteException {
                call(0, begin(), callback);
            }

            @Override
            public void printText(String text, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(text);
                call(1, data, callback);
            }

            @Override
            public void lineWrap(int n, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeInt(n);
                call(2, data, callback);
            }

            @Override
            public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeInt(bitmap != null ? 1 : 0);
                if (bitmap != null) {
                    bitmap.writeToParcel(data, 0);
                }
                call(3, data, callback);
            }

            @Override
            public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeFloat(fontSize);
                call(4, data, callback);
            }

            @Override
            public void setAlignment(int alignment, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeInt(alignment);
                call(5, data, callback);
            }

            @Override
            public void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStringArray(texts);
                data.writeIntArray(widths);
                data.writeIntArray(aligns);
                call(6, data, callback);
            }
        }
    }
}
