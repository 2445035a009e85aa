package com.velrorio.cloudpos.mdx.aidl.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the card and EMV kernel service. Stub runs on the service side and Proxy
 * marshals calls from other processes. The argument order written by each Proxy method must match
 * the read order in onTransact exactly, or every later field is misread.
 */
public interface AidlPboc extends IInterface {

    /**
     * Each boolean picks one reader type and travels as an int 1 or 0. The method returns nothing,
     * so card results reach the caller through callbackListener, not a return value.
     */
    void checkCard(boolean canIcCard,
                   boolean canRfCardA,
                   boolean canRfCardB,
                   int timeoutSec,
                   AidlCheckCardListener callbackListener) throws RemoteException;

    void cancelCheckCard() throws RemoteException;

    /**
     * transData may be null; a leading int flag tells the Stub whether a parcelled body follows.
     */
    void processPBOC(
            EmvTransData transData,
            AidlPbocStartListener startPbocListener) throws RemoteException;

    void endPBOC() throws RemoteException;

    void abortPBOC() throws RemoteException;

    boolean clearKernelICTransLog() throws RemoteException;

    /**
     * Only buf.length crosses to the service, not its contents. The service fills a fresh array of
     * that length, and the reply is copied back into buf. A null buf is sent as length -1.
     */
    int readKernelData(
            String[]       keys ,
            byte[]         buf
    ) throws RemoteException;

    void setTlv(
            String       key ,
            byte[]       val
    ) throws RemoteException;

    String parseTLV(
            String tagStr,
            String tlvStr
    ) throws RemoteException;

    boolean importAmount(String amount) throws RemoteException;

    boolean importAidSelectRes(int index) throws RemoteException;

    boolean importPin(String pin) throws RemoteException;

    boolean importUserAuthRes(boolean bAuth) throws RemoteException;

    boolean importMsgConfirmRes(boolean bConfirm) throws RemoteException;

    boolean importECashTipConfirmRes(boolean bConfirm) throws RemoteException;

    /**
     * Arguments are written as bSuccess, authResponseCode, tlvResponseData; onTransact reads them
     * back in that order.
     */
    boolean importOnlineResp(
            boolean bSuccess,
            String authResponseCode,
            String tlvResponseData) throws RemoteException;

    /**
     * The count is written before the string, and onTransact depends on that order.
     */
    boolean updateAID(int nAidTotal, String strAids) throws RemoteException;

    boolean updateCAPK(int nCapkTotal, String strCapks) throws RemoteException;

    boolean importConfirmCardInfoRes(boolean bRet) throws RemoteException;

    int isExistAidPublicKey() throws RemoteException;

    void setTlvWithEncoding(String key, byte[] value, int encoding) throws RemoteException;

    void checkCardWithEncryptedTDK(
            int             tdkIndex,                       // TDK 索引
            byte[]          tdkCiphertext,                  // 已加密过的 TDK
            boolean         canIcCard,                      // 是否可以IC卡
            boolean         canRfCardA,                     // 是否可以寻 Type-A 卡
            boolean         canRfCardB,                     // 是否可以寻Type-B 卡
            int             timeoutSec,                     // 超时参数
            AidlCheckCardListener callbackListener          // 寻卡回调
    ) throws RemoteException;

    void cancelCheckCardWithEncryptedTDK() throws RemoteException;

    /**
     * The reply array is newly created on the caller's side and may be null.
     */
    byte[] readKernelEDData(int index, byte[] challenge, String[] keys) throws RemoteException;

    void processEMV(EmvTransData transData, AidlPbocStartListener startPbocListener) throws RemoteException;

    void endEMV() throws RemoteException;

    boolean isSupportedAppleVAS() throws RemoteException;

    /**
     * hints is optional and flagged like transData. The listener type differs from checkCard's, so
     * its callbacks are not interchangeable.
     */
    void checkCardWithVAS(int index, byte[] message, boolean canIcCard, boolean canRfCardA, boolean canRfCardB, int timeoutSec, Bundle hints, AidlCheckCardListenerWithVAS callbackListener) throws RemoteException;

    void cancelCheckCardWithVAS() throws RemoteException;

    abstract class Stub extends Binder implements AidlPboc {

        /**
         * This is the interface token checked by enforceInterface and the key used by
         * queryLocalInterface. Both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc";

        /**
         * Codes are positional from FIRST_CALL_TRANSACTION. Renumbering or inserting shifts every
         * later code and makes clients built against the old numbers call the wrong method. New
         * calls go after the last one.
         */
        static final int TRANSACTION_checkCard = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_cancelCheckCard = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_processPBOC = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_endPBOC = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_abortPBOC = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_clearKernelICTransLog = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_readKernelData = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_setTlv = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_parseTLV = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_importAmount = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_importAidSelectRes = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_importPin = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_importUserAuthRes = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_importMsgConfirmRes = (IBinder.FIRST_CALL_TRANSACTION + 13);

        static final int TRANSACTION_importECashTipConfirmRes = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_importOnlineResp = (IBinder.FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_updateAID = (IBinder.FIRST_CALL_TRANSACTION + 16);

        static final int TRANSACTION_updateCAPK = (IBinder.FIRST_CALL_TRANSACTION + 17);

        static final int TRANSACTION_importConfirmCardInfoRes = (IBinder.FIRST_CALL_TRANSACTION + 18);

        static final int TRANSACTION_isExistAidPublicKey = (IBinder.FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_setTlvWithEncoding = (IBinder.FIRST_CALL_TRANSACTION + 20);

        static final int TRANSACTION_checkCardWithEncryptedTDK = (IBinder.FIRST_CALL_TRANSACTION + 21);

        static final int TRANSACTION_cancelCheckCardWithEncryptedTDK = (IBinder.FIRST_CALL_TRANSACTION + 22);

        static final int TRANSACTION_readKernelEDData = (IBinder.FIRST_CALL_TRANSACTION + 23);

        static final int TRANSACTION_processEMV = (IBinder.FIRST_CALL_TRANSACTION + 24);

        static final int TRANSACTION_endEMV = (IBinder.FIRST_CALL_TRANSACTION + 25);

        static final int TRANSACTION_isSupportedAppleVAS = (IBinder.FIRST_CALL_TRANSACTION + 26);

        static final int TRANSACTION_checkCardWithVAS = (IBinder.FIRST_CALL_TRANSACTION + 27);

        /**
         * This is the highest code in use; the next new method would take FIRST_CALL_TRANSACTION +
         * 29.
         */
        static final int TRANSACTION_cancelCheckCardWithVAS = (IBinder.FIRST_CALL_TRANSACTION + 28);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so asInterface in the same process gets it
            // back directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc
         * interface, generating a proxy if needed.
         */
        public static AidlPboc asInterface(IBinder binder) {
            // A null binder, for example from a service that has not connected, yields null rather
            // than a Proxy.
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // In-process callers get the implementation itself with no parcelling. Remote
                // binders are wrapped so every call is marshalled.
                return (AidlPboc) ((localInterface != null) && (localInterface instanceof AidlPboc) ? localInterface : new Proxy(binder));
            }
        }


        /**
         * Returns the native Binder object associated
         */
        public IBinder asBinder() {
            // For a Stub, the object is its own binder.
            return this;

        }

        /**
         * Internal method used to handle all of the transaction codes.
         */
        public boolean onTransact(int cde, Parcel dataReknowbird, Parcel replys,
                                  int flags) throws RemoteException {
            // Each case must consume the data parcel in exactly the order the matching Proxy
            // method wrote it.
            switch (cde) {
                // Binder's built-in descriptor query is answered with DESCRIPTOR and nothing else.
                case INTERFACE_TRANSACTION: {
                    replys.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_checkCard: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    // Any non-zero int counts as true, so only 0 means false.
                    boolean canIcCard = dataReknowbird.readInt() != 0;
                    boolean canRfCardA = dataReknowbird.readInt() != 0;
                    boolean canRfCardB = dataReknowbird.readInt() != 0;
                    int timeoutSec = dataReknowbird.readInt();
                    AidlCheckCardListener callbackListener = AidlCheckCardListener.Stub
                            .asInterface(dataReknowbird.readStrongBinder());
                    // If the implementation throws, writeNoException below is never reached for
                    // this call.
                    this.checkCard(canIcCard, canRfCardA, canRfCardB, timeoutSec, callbackListener);

                    // The status header has to come first in the reply, because the Proxy calls
                    // readException before reading any result.
                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_cancelCheckCard: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    this.cancelCheckCard();

                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_processPBOC: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    // Flag 0 leaves transData null. Flag 1 means the EmvTransData body follows,
                    // and the listener binder comes after it.
                    EmvTransData transData=null;
                    if (0 != dataReknowbird.readInt()) {
                        transData = EmvTransData.CREATOR.createFromParcel(dataReknowbird);
                    }
                    AidlPbocStartListener startPbocListener = AidlPbocStartListener.Stub.asInterface(dataReknowbird.readStrongBinder());
                    this.processPBOC(transData, startPbocListener);

                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_endPBOC: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    this.endPBOC();

                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_abortPBOC: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    this.abortPBOC();

                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_clearKernelICTransLog: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.clearKernelICTransLog();

                    replys.writeNoException();
                    // A boolean result goes back as an int 1 or 0, matching the Proxy's readInt()
                    // != 0.
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_readKernelData: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    // This is the output buffer. It stays null when the Proxy sent -1, meaning the
                    // caller passed no buffer.
                    byte[] _arg1;
                    _arg1 = null;
                    String[] keys = dataReknowbird.createStringArray();
                    int bufLen = dataReknowbird.readInt();
                    // A length of 0 still gives an empty, non-null array. For example, bufLen 256
                    // gives a zero-filled byte[256] for the service to fill.
                    if (bufLen >= 0) {
                        _arg1 = new byte[bufLen];
                    }
                    int _result = this.readKernelData(keys, _arg1);
                    replys.writeNoException();
                    // The result int goes before the array, because the Proxy reads it in that
                    // order. The whole array is returned, whatever part of it the service used.
                    replys.writeInt(_result);
                    replys.writeByteArray(_arg1);

                    return true;
                }

                case TRANSACTION_setTlv: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    String key = dataReknowbird.readString();
                    byte[] val = dataReknowbird.createByteArray();
                    this.setTlv(key, val);
                    replys.writeNoException();
                    return true;
                }

                // This case has no braces, so tagStr, tlvStr and tagValue are scoped to the whole
                // switch. No other case may declare those names.
                case TRANSACTION_parseTLV:
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    String tagStr = dataReknowbird.readString();
                    String tlvStr = dataReknowbird.readString();
                    String tagValue = this.parseTLV(tagStr, tlvStr);
                    replys.writeNoException();
                    replys.writeString(tagValue);
                    return true;


                case TRANSACTION_importAmount: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importAmount(dataReknowbird.readString());

                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importAidSelectRes: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importAidSelectRes(dataReknowbird.readInt());

                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importPin: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importPin(dataReknowbird.readString());

                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importUserAuthRes: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importUserAuthRes(dataReknowbird.readInt() != 0);

                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importMsgConfirmRes: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importMsgConfirmRes(dataReknowbird.readInt() != 0);

                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importECashTipConfirmRes: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importECashTipConfirmRes(dataReknowbird.readInt() != 0);

                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importOnlineResp: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    // Argument order is bSuccess, then authResponseCode, then tlvResponseData,
                    // mirroring the Proxy's writes.
                    boolean _arg1 = dataReknowbird.readInt() != 0;
                    String _arg2 = dataReknowbird.readString();
                    String _arg3 = dataReknowbird.readString();

                    boolean _result = this.importOnlineResp(_arg1, _arg2, _arg3);
                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_updateAID: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the count is read before the
                    // string, matching the Proxy's write order. Swapping the parameters would
                    // misread both.
                    boolean _result = this.updateAID(dataReknowbird.readInt(), dataReknowbird.readString());
                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_updateCAPK: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    // Same left-to-right read as updateAID: the count first, then the CAPK string.
                    boolean _result = this.updateCAPK(dataReknowbird.readInt(), dataReknowbird.readString());
                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importConfirmCardInfoRes: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importConfirmCardInfoRes(dataReknowbird.readInt() != 0);

                    replys.writeNoException();
                    replys.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_isExistAidPublicKey: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    int _result = this.isExistAidPublicKey();
                    replys.writeNoException();
                    // The int result is passed through unchanged, with no boolean conversion.
                    replys.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTlvWithEncoding: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    String key = dataReknowbird.readString();
                    // val may arrive as null when the caller passed a null array.
                    byte[] val = dataReknowbird.createByteArray();
                    int encoding = dataReknowbird.readInt();
                    this.setTlvWithEncoding(key, val, encoding);
                    replys.writeNoException();
                    return true;
                }
                case TRANSACTION_checkCardWithEncryptedTDK: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    int tdkIndex = dataReknowbird.readInt();
                    // The ciphertext is read before the reader flags, so its position in the Proxy
                    // must stay right after tdkIndex.
                    byte[] tdkCiphertext = dataReknowbird.createByteArray();
                    boolean canIcCard = dataReknowbird.readInt() != 0;
                    boolean canRfCardA = dataReknowbird.readInt() != 0;
                    boolean canRfCardB = dataReknowbird.readInt() != 0;
                    int timeoutSec = dataReknowbird.readInt();
                    AidlCheckCardListener callbackListener = AidlCheckCardListener.Stub
                            .asInterface(dataReknowbird.readStrongBinder());
                    this.checkCardWithEncryptedTDK(tdkIndex, tdkCiphertext, canIcCard, canRfCardA, canRfCardB, timeoutSec, callbackListener);
                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_cancelCheckCardWithEncryptedTDK: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    this.cancelCheckCardWithEncryptedTDK();
                    replys.writeNoException();
                    return true;
                }
                case TRANSACTION_readKernelEDData: {
                       dataReknowbird.enforceInterface(DESCRIPTOR);
                    int index = dataReknowbird.readInt();
                    byte[] challenge = dataReknowbird.createByteArray();
                    // The tag list is read after the challenge, matching the Proxy's write order.
                    String[] strEdDataTag = dataReknowbird.createStringArray();
                    final byte[] bytes = this.readKernelEDData(index, challenge, strEdDataTag);
                    replys.writeNoException();
                    // The array is written as returned, and a null result arrives as null on the
                    // caller's side.
                    replys.writeByteArray(bytes);
                    return true;
                }


                case TRANSACTION_processEMV: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    EmvTransData transData=null;
                    // This uses the same null flag convention as processPBOC.
                    if (0 != dataReknowbird.readInt()) {
                        transData = EmvTransData.CREATOR.createFromParcel(dataReknowbird);
                    }
                    AidlPbocStartListener startPbocListener = AidlPbocStartListener.Stub.asInterface(dataReknowbird.readStrongBinder());
                    this.processEMV(transData, startPbocListener);
                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_endEMV: {
                    dataReknowbird.enforceInterface(DESCRIPTOR);
                    this.endEMV();
                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_isSupportedAppleVAS: {
                       dataReknowbird.enforceInterface(DESCRIPTOR);
                    final boolean isSupported = this.isSupportedAppleVAS();
                    replys.writeNoException();
                    replys.writeInt(isSupported?1:0);
                    return true;
                }

                case TRANSACTION_checkCardWithVAS: {
                       dataReknowbird.enforceInterface(DESCRIPTOR);
                    int index = dataReknowbird.readInt();
                    byte[] message = dataReknowbird.createByteArray();
                    boolean canIcCard = dataReknowbird.readInt() != 0;
                    boolean canRfCardA = dataReknowbird.readInt() != 0;
                    boolean canRfCardB = dataReknowbird.readInt() != 0;
                    int timeoutSec = dataReknowbird.readInt();
                    Bundle hint = null;
                    // Flag 0 leaves hint null. Otherwise the Bundle body sits between timeoutSec
                    // and the listener binder.
                    if(dataReknowbird.readInt()!=0) {
                        hint = Bundle.CREATOR.createFromParcel(dataReknowbird);
                    }
                    AidlCheckCardListenerWithVAS callbackListener = AidlCheckCardListenerWithVAS.Stub.asInterface(dataReknowbird.readStrongBinder());
                    this.checkCardWithVAS(index, message, canIcCard, canRfCardA, canRfCardB, timeoutSec, hint, callbackListener);
                    replys.writeNoException();
                    return true;
                }

                case TRANSACTION_cancelCheckCardWithVAS: {
                       dataReknowbird.enforceInterface(DESCRIPTOR);
                    this.cancelCheckCardWithVAS();
                    replys.writeNoException();
                    return true;
                }

                default:
                    // Codes not listed here, including the system's own, go to Binder's default
                    // handling.
                    return super.onTransact(cde, dataReknowbird, replys, flags);

            }

        }

        /**
         * Used when the service lives in another process. Every call blocks the calling thread
         * until the service writes its reply.
         */
        private static class Proxy implements AidlPboc {
            private IBinder mRemote;

            Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                // This is the remote service's binder, not a local object.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 寻卡
             *
             * @param canIcCard         是否可以寻 IC 卡
             * @param canRfCardA        是否可以寻 Type-A 卡
             * @param canRfCardB        是否可以寻 Type-B 卡
             * @param timeoutSec        超时参数
             */
            @Override
            public void checkCard(boolean canIcCard, boolean canRfCardA, boolean canRfCardB, int timeoutSec, AidlCheckCardListener callbackListener) throws RemoteException {
                // Parcels come from a shared pool and are returned in finally, even when transact
                // or readException throws.
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    // This token must come first, because the Stub's enforceInterface reads it
                    // before any argument.
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    dataReknowbird.writeInt(canIcCard ? 1 : 0);
                    dataReknowbird.writeInt(canRfCardA ? 1 : 0);
                    dataReknowbird.writeInt(canRfCardB ? 1 : 0);
                    dataReknowbird.writeInt(timeoutSec);
                    // A null listener is sent as a null binder rather than being skipped, which
                    // keeps the parcel layout fixed.
                    dataReknowbird.writeStrongBinder(null != callbackListener ? callbackListener.asBinder() : null);
                    // Flags 0 make this a two-way call, so the reply parcel is filled before
                    // transact returns.
                    mRemote.transact(Stub.TRANSACTION_checkCard, dataReknowbird, replys,
                            0);
                    // Rethrows an exception that the service recorded in the reply. It must run
                    // before any result is read.
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            /**
             * 取消寻卡
             */
            @Override
            public void cancelCheckCard() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelCheckCard, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            /**
             * EMV 交易
             * @param transData         EMV 交易数据
             */
            @Override
            public void processPBOC(EmvTransData transData, AidlPbocStartListener startListener) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    // The 0 or 1 flag lets the Stub tell a null transData from an empty one.
                    if (transData ==null) {
                        dataReknowbird.writeInt(0);
                    } else {
                        dataReknowbird.writeInt(1);
                        transData.writeToParcel(dataReknowbird, 0);
                    }

                    dataReknowbird.writeStrongBinder(null != startListener ? startListener.asBinder() : null);

                    mRemote.transact(Stub.TRANSACTION_processPBOC, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public void endPBOC() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_endPBOC, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public void abortPBOC() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_abortPBOC, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public boolean clearKernelICTransLog() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_clearKernelICTransLog, dataReknowbird, replys,
                            0);
                    replys.readException();
                    // Results are read before finally recycles the reply, because the parcel is
                    // unusable after recycle.
                    boolean _result = replys.readInt() != 0;
                    return _result;
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            /**
             * 读取内核参数
             */
            @Override
            public int readKernelData(String[] dataReknowbirdToRead, byte[] buf) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                // A thrown exception propagates out of the try, so -1 is never returned from a
                // failed call.
                int _result = -1;

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    dataReknowbird.writeStringArray(dataReknowbirdToRead);
                    // -1 tells the Stub to pass a null buffer to the implementation.
                    if (null == buf) {
                        dataReknowbird.writeInt(-1);
                    } else {
                        // Only the length is sent. The buffer's current bytes are not transmitted.
                        dataReknowbird.writeInt(buf.length);
                    }
                    mRemote.transact(Stub.TRANSACTION_readKernelData, dataReknowbird, replys,
                            0);
                    replys.readException();
                    // The result int comes before the array, matching the Stub's write order.
                    _result = replys.readInt();
                    // This copies the returned bytes into the caller's existing array, which works
                    // only when the lengths agree. The Stub sizes its array from buf.length for
                    // that reason.
                    if (null != buf) {
                        replys.readByteArray(buf);
                    }

                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }

                return _result;
            }

            @Override
            public void setTlv(String key, byte[] val) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    dataReknowbird.writeString(key);
                    dataReknowbird.writeByteArray(val);
                    mRemote.transact(Stub.TRANSACTION_setTlv, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public String parseTLV(String tagStr, String tlvStr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String tagValue;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tagStr);
                    data.writeString(tlvStr);
                    // transact's boolean return is ignored, so failures surface only through
                    // readException or RemoteException.
                    this.mRemote.transact(Stub.TRANSACTION_parseTLV, data, reply, 0);
                    reply.readException();
                    tagValue = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return tagValue;
            }

            @Override
            public boolean importAmount(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    // This literal must stay identical to DESCRIPTOR, or enforceInterface on the
                    // service side rejects the call.
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    _data.writeString(s);

                    mRemote.transact(Stub.TRANSACTION_importAmount, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean importAidSelectRes(int i) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    // The index is sent as-is, with no range check on this side.
                    _data.writeInt(i);

                    mRemote.transact(Stub.TRANSACTION_importAidSelectRes, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean importPin(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    _data.writeString(s);

                    mRemote.transact(Stub.TRANSACTION_importPin, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }


                return _result;
            }

            @Override
            public boolean importUserAuthRes(boolean b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    // The boolean is encoded as 1 or 0 for the Stub's readInt() != 0.
                    _data.writeInt(b ? 1 : 0);

                    mRemote.transact(Stub.TRANSACTION_importUserAuthRes, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean importMsgConfirmRes(boolean b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    _data.writeInt(b ? 1 : 0);

                    mRemote.transact(Stub.TRANSACTION_importMsgConfirmRes, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }


                return _result;
            }

            @Override
            public boolean importECashTipConfirmRes(boolean bConfirm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    _data.writeInt(bConfirm ? 1 : 0);

                    mRemote.transact(Stub.TRANSACTION_importECashTipConfirmRes, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean importOnlineResp(boolean bSuccess, String authResponseCode, String tlvResponseData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    _data.writeInt(bSuccess ? 1 : 0);
                    _data.writeString(authResponseCode);
                    _data.writeString(tlvResponseData);

                    mRemote.transact(Stub.TRANSACTION_importOnlineResp, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean updateAID(int nAidTotal, String strAids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    // The total is written before the AID string, and the Stub relies on that
                    // order.
                    _data.writeInt(nAidTotal);
                    _data.writeString(strAids);

                    mRemote.transact(Stub.TRANSACTION_updateAID, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean updateCAPK(int nCapkTotal, String strCapks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    // The total is written before the CAPK string, and the Stub relies on that
                    // order.
                    _data.writeInt(nCapkTotal);
                    _data.writeString(strCapks);

                    mRemote.transact(Stub.TRANSACTION_updateCAPK, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean importConfirmCardInfoRes(boolean bRet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc");
                    _data.writeInt(bRet ? 1 : 0);

                    mRemote.transact(Stub.TRANSACTION_importConfirmCardInfoRes, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }


                return _result;
            }

            @Override
            public int isExistAidPublicKey() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isExistAidPublicKey, dataReknowbird, replys,
                            0);
                    replys.readException();
                    // The int is returned as sent by the service, not converted to a boolean.
                    final int result = replys.readInt();
                    return result;
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public void setTlvWithEncoding(String key, byte[] value, int encoding) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    dataReknowbird.writeString(key);
                    // A null array is allowed and is delivered to the service as null.
                    dataReknowbird.writeByteArray(value);
                    dataReknowbird.writeInt(encoding);
                    mRemote.transact(Stub.TRANSACTION_setTlvWithEncoding, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public void checkCardWithEncryptedTDK(int tdkIndex, byte[] tdkCiphertext, boolean canIcCard, boolean canRfCardA, boolean canRfCardB, int timeoutSec, AidlCheckCardListener callbackListener) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();

                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    // Write order here is tdkIndex, ciphertext, three reader flags, timeout,
                    // listener. It must match the Stub's reads one for one.
                    dataReknowbird.writeInt(tdkIndex);
                    dataReknowbird.writeByteArray(tdkCiphertext);
                    dataReknowbird.writeInt(canIcCard ? 1 : 0);
                    dataReknowbird.writeInt(canRfCardA ? 1 : 0);
                    dataReknowbird.writeInt(canRfCardB ? 1 : 0);
                    dataReknowbird.writeInt(timeoutSec);
                    dataReknowbird.writeStrongBinder(null != callbackListener ? callbackListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_checkCardWithEncryptedTDK, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }

            }

            @Override
            public void cancelCheckCardWithEncryptedTDK() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelCheckCardWithEncryptedTDK, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public byte[] readKernelEDData(int index, byte[] challenge, String[] keys) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    dataReknowbird.writeInt(index);
                    dataReknowbird.writeByteArray(challenge);
                    // The key array goes last, after the challenge, as the Stub expects.
                    dataReknowbird.writeStringArray(keys);

                    mRemote.transact(Stub.TRANSACTION_readKernelEDData, dataReknowbird, replys,
                            0);
                    replys.readException();
                    // This allocates a new array sized from the reply, or returns null if the
                    // service sent null.
                    byte[] result = replys.createByteArray();
                    return result;
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            /**
             * EMV 交易
             * @param transData         EMV 交易数据
             */
            @Override
            public void processEMV(EmvTransData transData, AidlPbocStartListener startListener) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                try {
                        dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                        // Uses the same null flag convention as processPBOC, so the Stub can share
                        // the same decoding.
                        if (transData ==null) {
                        dataReknowbird.writeInt(0);
                    } else {
                        dataReknowbird.writeInt(1);
                        transData.writeToParcel(dataReknowbird, 0);
                    }
                    dataReknowbird.writeStrongBinder(null != startListener ? startListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_processEMV, dataReknowbird, replys, 0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public void endEMV() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_endEMV, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public boolean isSupportedAppleVAS() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSupportedAppleVAS, dataReknowbird, replys,
                            0);
                    replys.readException();
                    // Only 0 means unsupported; any other value counts as supported.
                    final boolean result = replys.readInt() != 0;
                    return result;
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public void checkCardWithVAS(int index, byte[] message, boolean canIcCard, boolean canRfCardA, boolean canRfCardB, int timeoutSec, Bundle hints, AidlCheckCardListenerWithVAS callbackListener) throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    dataReknowbird.writeInt(index);
                    // The message array follows index directly. A null message is sent as null.
                    dataReknowbird.writeByteArray(message);
                    dataReknowbird.writeInt(canIcCard ? 1:0);
                    dataReknowbird.writeInt(canRfCardA ? 1:0);
                    dataReknowbird.writeInt(canRfCardB ? 1:0);
                    dataReknowbird.writeInt(timeoutSec);
                    // The hints flag sits after timeoutSec and before the listener binder,
                    // matching the Stub's reads.
                    if (hints == null) {
                        dataReknowbird.writeInt(0);
                    } else {
                        dataReknowbird.writeInt(1);
                        hints.writeToParcel(dataReknowbird, 0);
                    }
                    // The listener goes last, so the Stub reads it after the optional Bundle.
                    dataReknowbird.writeStrongBinder(null != callbackListener ? callbackListener.asBinder() : null);

                    mRemote.transact(Stub.TRANSACTION_checkCardWithVAS, dataReknowbird, replys,
                            0);
                    replys.readException();

                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }

            @Override
            public void cancelCheckCardWithVAS() throws RemoteException {
                Parcel dataReknowbird = Parcel.obtain();
                Parcel replys = Parcel.obtain();
                try {
                    dataReknowbird.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelCheckCardWithVAS, dataReknowbird, replys,
                            0);
                    replys.readException();
                } finally {
                    replys.recycle();
                    dataReknowbird.recycle();
                }
            }
        }

    }
}
