package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the plugin's payment service (package com.dallanex.payplugin, action
 * com.dallanex.payplugin.PayService). Requests go out as JSON strings; results come back through
 * the callback binder passed with them. Transaction codes are 1 to 27, in the order declared.
 */
public interface UMFAidlInterface extends IInterface {

    void bindPaymentListener(String json, BankCardPayCallback callback) throws RemoteException;

    void stopSession(String json) throws RemoteException;

    void bindNoticeListener(String json, RefundCallback callback) throws RemoteException;

    void bindQueryListener(String json, RefundQueryCallback callback) throws RemoteException;

    void bindCallbackS(String json, ScanRefundQueryCallBack callback) throws RemoteException;

    void bindRequestCallback(String json, CardQueryCallback callback) throws RemoteException;

    void bindLogListener(String json, ScanPayCallback callback) throws RemoteException;

    void bindEventListener(String json, ScanQueryCallback callback) throws RemoteException;

    void bindProgressCallback(String json, AuthPayCallBack callback) throws RemoteException;

    void bindResponseCallback(String json, CreditPreauthCancelCallBack callback) throws RemoteException;

    void bindCancelListener(String json, CreditPreauthDoneCancelCallBack callback) throws RemoteException;

    void bindTimeoutCallback(String json, CreditPreauthDoneCallBack callback) throws RemoteException;

    void bindUpdateListener(String json, PreauthCoverPayCallBack callback) throws RemoteException;

    void bindSelectCallback(String json, CreditPreauthSelectCallBack callback) throws RemoteException;

    void registerDataReceiver(ShopInfoCallBack callback) throws RemoteException;

    void registerResultCallback(CancelSearchCallback callback) throws RemoteException;

    void registerErrorListener(MSCardCallback callback) throws RemoteException;

    void registerNamedCallback(String content, String printInfo, PrintCallBack callback) throws RemoteException;

    void registerSessionCallback(String font, String text, String align, int textSize, PrintCallBack callback) throws RemoteException;

    void bindTokenListener(String json, M1CardCallBack callback) throws RemoteException;

    void startSession(String json) throws RemoteException;

    void cancelRequest(String json) throws RemoteException;

    void removeListener(String json) throws RemoteException;

    void reset() throws RemoteException;

    void bindAuthListener(String json, IDCardCallback callback) throws RemoteException;

    void unbindListener(String json) throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements UMFAidlInterface {
        private static final String DESCRIPTOR = "com.dallanex.payplugin.UMFAidlInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object itself within one process, otherwise a proxy that transacts with it.
         */
        public static UMFAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UMFAidlInterface) {
                return (UMFAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 27) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    this.bindPaymentListener(data.readString(),
                            BankCardPayCallback.BankCardPayCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 2:
                    this.stopSession(data.readString());
                    break;
                case 3:
                    this.bindNoticeListener(data.readString(),
                            RefundCallback.RefundCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 4:
                    this.bindQueryListener(data.readString(),
                            RefundQueryCallback.RefundQueryCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 5:
                    this.bindCallbackS(data.readString(),
                            ScanRefundQueryCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 6:
                    this.bindRequestCallback(data.readString(),
                            CardQueryCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 7:
                    this.bindLogListener(data.readString(),
                            ScanPayCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 8:
                    this.bindEventListener(data.readString(),
                            ScanQueryCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 9:
                    this.bindProgressCallback(data.readString(),
                            AuthPayCallBack.AuthPayCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 10:
                    this.bindResponseCallback(data.readString(),
                            CreditPreauthCancelCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 11:
                    this.bindCancelListener(data.readString(),
                            CreditPreauthDoneCancelCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 12:
                    this.bindTimeoutCallback(data.readString(),
                            CreditPreauthDoneCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 13:
                    this.bindUpdateListener(data.readString(),
                            PreauthCoverPayCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 14:
                    this.bindSelectCallback(data.readString(),
                            CreditPreauthSelectCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 15:
                    this.registerDataReceiver(ShopInfoCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 16:
                    this.registerResultCallback(CancelSearchCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 17:
                    this.registerErrorListener(MSCardCallback.MSCardCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 18:
                    this.registerNamedCallback(data.readString(),
                            data.readString(),
                            PrintCallBack.PrintCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 19:
                    this.registerSessionCallback(data.readString(),
                            data.readString(),
                            data.readString(),
                            data.readInt(),
                            PrintCallBack.PrintCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 20:
                    this.bindTokenListener(data.readString(),
                            M1CardCallBack.M1CardCallBackStub.asInterface(data.readStrongBinder()));
                    break;
                case 21:
                    this.startSession(data.readString());
                    break;
                case 22:
                    this.cancelRequest(data.readString());
                    break;
                case 23:
                    this.removeListener(data.readString());
                    break;
                case 24:
                    this.reset();
                    break;
                case 25:
                    this.bindAuthListener(data.readString(),
                            IDCardCallback.IDCardCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 26:
                    this.unbindListener(data.readString());
                    break;
                case 27:
                    this.release();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements UMFAidlInterface {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void bindPaymentListener(String json, BankCardPayCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(1, data);
            }

            public void stopSession(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(2, data);
            }

            public void bindNoticeListener(String json, RefundCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(3, data);
            }

            public void bindQueryListener(String json, RefundQueryCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(4, data);
            }

            public void bindCallbackS(String json, ScanRefundQueryCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(5, data);
            }

            public void bindRequestCallback(String json, CardQueryCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(6, data);
            }

            public void bindLogListener(String json, ScanPayCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(7, data);
            }

            public void bindEventListener(String json, ScanQueryCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(8, data);
            }

            public void bindProgressCallback(String json, AuthPayCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(9, data);
            }

            public void bindResponseCallback(String json, CreditPreauthCancelCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(10, data);
            }

            public void bindCancelListener(String json, CreditPreauthDoneCancelCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(11, data);
            }

            public void bindTimeoutCallback(String json, CreditPreauthDoneCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(12, data);
            }

            public void bindUpdateListener(String json, PreauthCoverPayCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(13, data);
            }

            public void bindSelectCallback(String json, CreditPreauthSelectCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(14, data);
            }

            public void registerDataReceiver(ShopInfoCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongInterface(callback);
                call(15, data);
            }

            public void registerResultCallback(CancelSearchCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongInterface(callback);
                call(16, data);
            }

            public void registerErrorListener(MSCardCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongInterface(callback);
                call(17, data);
            }

            public void registerNamedCallback(String content, String printInfo, PrintCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(content);
                data.writeString(printInfo);
                data.writeStrongInterface(callback);
                call(18, data);
            }

            public void registerSessionCallback(String font, String text, String align, int textSize, PrintCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(font);
                data.writeString(text);
                data.writeString(align);
                data.writeInt(textSize);
                data.writeStrongInterface(callback);
                call(19, data);
            }

            public void bindTokenListener(String json, M1CardCallBack callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(20, data);
            }

            public void startSession(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(21, data);
            }

            public void cancelRequest(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(22, data);
            }

            public void removeListener(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(23, data);
            }

            public void reset() throws RemoteException {
                call(24, begin());
            }

            public void bindAuthListener(String json, IDCardCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                data.writeStrongInterface(callback);
                call(25, data);
            }

            public void unbindListener(String json) throws RemoteException {
                Parcel data = begin();
                data.writeString(json);
                call(26, data);
            }

            public void release() throws RemoteException {
                call(27, begin());
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
