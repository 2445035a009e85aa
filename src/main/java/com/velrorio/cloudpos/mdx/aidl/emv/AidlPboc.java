/*
 * Defines the Binder IPC contract through which a client drives a card reader and an EMV/PBOC
 * payment kernel in another process. It covers card detection, starting and ending a transaction,
 * feeding the kernel amount, PIN, selection and online-response results, and reading or writing
 * kernel TLV data. A call on Proxy flattens each argument into a Parcel in a fixed order and sends
 * it with a numeric transaction code. In the serving process, Stub.onTransact reads the same
 * fields in the same order, invokes the concrete implementation, and writes an exception header
 * and any result back. Proxy and Stub share only the DESCRIPTOR token and the TRANSACTION_ codes,
 * so both sides must be built from this same definition; listener arguments cross as binder
 * references rather than copied data.
 */
package com.velrorio.cloudpos.mdx.aidl.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method throws RemoteException because each call through a Proxy is a blocking Binder
 * transaction, which fails if the serving process dies or the transaction cannot be delivered.
 */
public interface AidlPboc extends IInterface {

    /**
     * Crosses the wire as three 0/1 ints, then the timeout int, then the listener's binder, in
     * that order; a null listener is sent as a null binder.
     */
    void checkCard(boolean canIcCard,
                   boolean canRfCardA,
                   boolean canRfCardB,
                   int timeoutSec,
                   AidlCheckCardListener callbackListener) throws RemoteException;

    /**
     * Carries only the interface token and gets back nothing but the exception header.
     */
    void cancelCheckCard() throws RemoteException;

    /**
     * The transaction data is optional on the wire: a leading 0 marks null, while 1 is followed by
     * the object's own parcel form; the listener binder always comes after.
     */
    void processPBOC(
            EmvTransData transData,
            AidlPbocStartListener startPbocListener) throws RemoteException;

    /**
     * Sends only the interface token; endPBOC and abortPBOC carry identical payloads and are told
     * apart solely by their transaction codes.
     */
    void endPBOC() throws RemoteException;

    void abortPBOC() throws RemoteException;

    /**
     * The reply carries the result as an int, with nonzero meaning true.
     */
    boolean clearKernelICTransLog() throws RemoteException;

    /**
     * buf is an in/out buffer: only its length goes to the server, and the server's bytes are
     * copied back into this same array, while the int result comes back separately.
     */
    int readKernelData(
            String[]       keys ,
            byte[]         buf
    ) throws RemoteException;

    /**
     * Sends the key string and the value bytes unchanged; a null value travels as a null array and
     * arrives as null.
     */
    void setTlv(
            String       key ,
            byte[]       val
    ) throws RemoteException;

    /**
     * Both strings are sent as given, and the returned string is whatever the server writes, which
     * may be null.
     */
    String parseTLV(
            String tagStr,
            String tlvStr
    ) throws RemoteException;

    /**
     * Each import method sends one value and returns the server's boolean answer, which is encoded
     * as an int with nonzero meaning true.
     */
    boolean importAmount(String amount) throws RemoteException;

    boolean importAidSelectRes(int index) throws RemoteException;

    boolean importPin(String pin) throws RemoteException;

    boolean importUserAuthRes(boolean bAuth) throws RemoteException;

    boolean importMsgConfirmRes(boolean bConfirm) throws RemoteException;

    boolean importECashTipConfirmRes(boolean bConfirm) throws RemoteException;

    /**
     * Sent as the flag int followed by the two strings in declaration order.
     */
    boolean importOnlineResp(
            boolean bSuccess,
            String authResponseCode,
            String tlvResponseData) throws RemoteException;

    /**
     * The count and the string are sent independently; nothing on this side checks that the count
     * agrees with the string's content.
     */
    boolean updateAID(int nAidTotal, String strAids) throws RemoteException;

    boolean updateCAPK(int nCapkTotal, String strCapks) throws RemoteException;

    boolean importConfirmCardInfoRes(boolean bRet) throws RemoteException;

    /**
     * Returns the server's int unchanged; its meaning is set by the implementation.
     */
    int isExistAidPublicKey() throws RemoteException;

    /**
     * Wire layout of setTlv plus one trailing int for the encoding.
     */
    void setTlvWithEncoding(String key, byte[] value, int encoding) throws RemoteException;

    /**
     * Places the index and the ciphertext ahead of the same fields checkCard sends, in the order
     * listed here.
     */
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
     * Sends the index, the challenge bytes and the key array, and returns a newly created array
     * from the reply, which is null if the server returned null.
     */
    byte[] readKernelEDData(int index, byte[] challenge, String[] keys) throws RemoteException;

    /**
     * Same wire layout as processPBOC, but under its own transaction code, so the server can tell
     * the two apart.
     */
    void processEMV(EmvTransData transData, AidlPbocStartListener startPbocListener) throws RemoteException;

    void endEMV() throws RemoteException;

    /**
     * The answer crosses as an int, with nonzero meaning true.
     */
    boolean isSupportedAppleVAS() throws RemoteException;

    /**
     * Sends the index, the message bytes, the three card flags and the timeout, then an optional
     * Bundle behind a 0/1 flag, and finally a listener of a different type from checkCard's.
     */
    void checkCardWithVAS(int index, byte[] message, boolean canIcCard, boolean canRfCardA, boolean canRfCardB, int timeoutSec, Bundle hints, AidlCheckCardListenerWithVAS callbackListener) throws RemoteException;

    void cancelCheckCardWithVAS() throws RemoteException;

    /**
     * Base for the serving side: a concrete subclass implements the interface methods, this class
     * decodes each incoming transaction and calls them, and asInterface gives clients a typed
     * handle.
     */
    abstract class Stub extends Binder implements AidlPboc {

        /**
         * Written as the first token of every request and checked by enforceInterface on arrival;
         * it is also the answer to INTERFACE_TRANSACTION, so a client built with a different value
         * is rejected.
         */
        private static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc";

        /**
         * Transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION. Proxy sends these
         * values and onTransact switches on them, so renumbering or inserting a code shifts every
         * later one, and a peer built from a different numbering would invoke the wrong method.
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
         * This is the highest offset in use, and each position is part of the wire contract shared
         * by both sides.
         */
        static final int TRANSACTION_cancelCheckCardWithVAS = (IBinder.FIRST_CALL_TRANSACTION + 28);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it
            // when a client in the same process calls asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.velrorio.cloudpos.mdx.aidl.emv.AidlPboc
         * interface, generating a proxy if needed.
         */
        public static AidlPboc asInterface(IBinder binder) {
            // A null binder yields a null interface rather than a Proxy around nothing.
            if (binder == null) {
                return null;
            } else {
                // Returns this process's own registered object when the binder is local, or null
                // when the binder belongs to another process.
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A local object is returned directly, so its calls skip parceling entirely;
                // otherwise a Proxy wraps the binder and marshals every call. The instanceof test
                // keeps an object of another type registered under the same descriptor from being
                // cast.
                return (AidlPboc) ((localInterface != null) && (localInterface instanceof AidlPboc) ? localInterface : new Proxy(binder));
            }
        }


        /**
         * Returns the native Binder object associated
         */
        public IBinder asBinder() {
            // The Stub is itself the binder, so it returns this rather than a wrapped remote.
            return this;

        }

        /**
         * Internal method used to handle all of the transaction codes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            // Each case must read fields in exactly the order Proxy wrote them, because a Parcel
            // is read sequentially with no field names; one mismatch shifts every read that
            // follows.
            switch (code) {
                // Answers the framework's descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_checkCard: {
                    // Throws SecurityException when the request's leading token differs from
                    // DESCRIPTOR, so for a mismatched caller no argument is read and no method is
                    // called.
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans arrive as ints and any nonzero value is true, so Proxy's 1 becomes
                    // true and its 0 becomes false.
                    boolean canIcCard = data.readInt() != 0;
                    boolean canRfCardA = data.readInt() != 0;
                    boolean canRfCardB = data.readInt() != 0;
                    int timeoutSec = data.readInt();
                    // The listener arrives as a raw binder and is wrapped by its own
                    // Stub.asInterface, which gives the implementation a typed listener it can
                    // call.
                    AidlCheckCardListener callbackListener = AidlCheckCardListener.Stub
                            .asInterface(data.readStrongBinder());
                    this.checkCard(canIcCard, canRfCardA, canRfCardB, timeoutSec, callbackListener);

                    // The exception header goes out only after the implementation returns, and
                    // Proxy's readException consumes it before reading anything else.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_cancelCheckCard: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelCheckCard();

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_processPBOC: {
                    data.enforceInterface(DESCRIPTOR);
                    // Stays null when the sender wrote a 0 flag; the implementation then receives
                    // null.
                    EmvTransData transData=null;
                    // Reading the flag first keeps the following binder read aligned, whether or
                    // not transaction data is present.
                    if (0 != data.readInt()) {
                        transData = EmvTransData.CREATOR.createFromParcel(data);
                    }
                    // The listener binder is always the last field of this request.
                    AidlPbocStartListener startPbocListener = AidlPbocStartListener.Stub.asInterface(data.readStrongBinder());
                    this.processPBOC(transData, startPbocListener);

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_endPBOC: {
                    data.enforceInterface(DESCRIPTOR);
                    this.endPBOC();

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_abortPBOC: {
                    data.enforceInterface(DESCRIPTOR);
                    this.abortPBOC();

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_clearKernelICTransLog: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean result is written after the exception header as 1 or 0, which
                    // mirrors how Proxy decodes it.
                    boolean _result = this.clearKernelICTransLog();

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                // Only the requested length travels in. For a 32-byte buffer, Proxy sends 32; this
                // case allocates a zeroed 32-byte array, the implementation fills it, and the same
                // 32 bytes are written back for Proxy to copy into the caller's buffer.
                case TRANSACTION_readKernelData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg1;
                    _arg1 = null;
                    // The key array is read first because Proxy writes it before the length.
                    String[] keys = data.createStringArray();
                    // A length of -1 is how Proxy signals a null buffer.
                    int bufLen = data.readInt();
                    // A negative length leaves the array null, so the implementation receives null
                    // and a null array is written back; a length of zero gives an empty array.
                    if (bufLen >= 0) {
                        _arg1 = new byte[bufLen];
                    }
                    // The implementation writes into the array in place, and its int return is
                    // sent ahead of the bytes.
                    int _result = this.readKernelData(keys, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Written after the int result, which matches Proxy's read order.
                    reply.writeByteArray(_arg1);

                    return true;
                }

                case TRANSACTION_setTlv: {
                    data.enforceInterface(DESCRIPTOR);
                    // Key and value are read in Proxy's order; a null array sent by Proxy arrives
                    // here as null.
                    String key = data.readString();
                    byte[] val = data.createByteArray();
                    this.setTlv(key, val);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_parseTLV:
                    data.enforceInterface(DESCRIPTOR);
                    // The tag string is read before the TLV string, and a single string is written
                    // back.
                    String tagStr = data.readString();
                    String tlvStr = data.readString();
                    String tagValue = this.parseTLV(tagStr, tlvStr);
                    reply.writeNoException();
                    reply.writeString(tagValue);
                    return true;


                case TRANSACTION_importAmount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The argument is read inline, which works because it is the only field in
                    // this request.
                    boolean _result = this.importAmount(data.readString());

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importAidSelectRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importAidSelectRes(data.readInt());

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importPin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importPin(data.readString());

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importUserAuthRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importUserAuthRes(data.readInt() != 0);

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importMsgConfirmRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importMsgConfirmRes(data.readInt() != 0);

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importECashTipConfirmRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importECashTipConfirmRes(data.readInt() != 0);

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_importOnlineResp: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag comes first, then the response code and the TLV data strings,
                    // matching Proxy's write order.
                    boolean _arg1 = data.readInt() != 0;
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();

                    boolean _result = this.importOnlineResp(_arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_updateAID: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the count int is read before the
                    // string, matching the order Proxy writes them.
                    boolean _result = this.updateAID(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_updateCAPK: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.updateCAPK(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importConfirmCardInfoRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.importConfirmCardInfoRes(data.readInt() != 0);

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_isExistAidPublicKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result passes through unchanged.
                    int _result = this.isExistAidPublicKey();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTlvWithEncoding: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same as setTlv, with the encoding int read last.
                    String key = data.readString();
                    byte[] val = data.createByteArray();
                    int encoding = data.readInt();
                    this.setTlvWithEncoding(key, val, encoding);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkCardWithEncryptedTDK: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike checkCard, the index and ciphertext come before the card flags here,
                    // matching checkCardWithEncryptedTDK's Proxy.
                    int tdkIndex = data.readInt();
                    byte[] tdkCiphertext = data.createByteArray();
                    boolean canIcCard = data.readInt() != 0;
                    boolean canRfCardA = data.readInt() != 0;
                    boolean canRfCardB = data.readInt() != 0;
                    int timeoutSec = data.readInt();
                    AidlCheckCardListener callbackListener = AidlCheckCardListener.Stub
                            .asInterface(data.readStrongBinder());
                    this.checkCardWithEncryptedTDK(tdkIndex, tdkCiphertext, canIcCard, canRfCardA, canRfCardB, timeoutSec, callbackListener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_cancelCheckCardWithEncryptedTDK: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelCheckCardWithEncryptedTDK();
                    reply.writeNoException();
                    return true;
                }
                // The index, challenge bytes and key array are read in Proxy's order.
                case TRANSACTION_readKernelEDData: {
                       data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    byte[] challenge = data.createByteArray();
                    String[] strEdDataTag = data.createStringArray();
                    final byte[] bytes = this.readKernelEDData(index, challenge, strEdDataTag);
                    reply.writeNoException();
                    // The implementation's array is the only payload after the exception header; a
                    // null array is written as null, and Proxy then returns null.
                    reply.writeByteArray(bytes);
                    return true;
                }


                case TRANSACTION_processEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    EmvTransData transData=null;
                    // Same optional-object handling as processPBOC; only the called method
                    // differs.
                    if (0 != data.readInt()) {
                        transData = EmvTransData.CREATOR.createFromParcel(data);
                    }
                    AidlPbocStartListener startPbocListener = AidlPbocStartListener.Stub.asInterface(data.readStrongBinder());
                    this.processEMV(transData, startPbocListener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_endEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    this.endEMV();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_isSupportedAppleVAS: {
                       data.enforceInterface(DESCRIPTOR);
                    // Encoded as 1 or 0, like the other boolean results.
                    final boolean isSupported = this.isSupportedAppleVAS();
                    reply.writeNoException();
                    reply.writeInt(isSupported?1:0);
                    return true;
                }

                case TRANSACTION_checkCardWithVAS: {
                       data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    byte[] message = data.createByteArray();
                    boolean canIcCard = data.readInt() != 0;
                    boolean canRfCardA = data.readInt() != 0;
                    boolean canRfCardB = data.readInt() != 0;
                    int timeoutSec = data.readInt();
                    // The Bundle is optional, and the flag read next says whether one follows.
                    Bundle hint = null;
                    // The flag must be consumed even when it is zero, so that the listener binder
                    // read next lines up.
                    if(data.readInt()!=0) {
                        hint = Bundle.CREATOR.createFromParcel(data);
                    }
                    // Uses the VAS listener type, not the plain check-card listener.
                    AidlCheckCardListenerWithVAS callbackListener = AidlCheckCardListenerWithVAS.Stub.asInterface(data.readStrongBinder());
                    this.checkCardWithVAS(index, message, canIcCard, canRfCardA, canRfCardB, timeoutSec, hint, callbackListener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_cancelCheckCardWithVAS: {
                       data.enforceInterface(DESCRIPTOR);
                    this.cancelCheckCardWithVAS();
                    reply.writeNoException();
                    return true;
                }

                // Unknown codes go to Binder.onTransact, which handles the framework's own codes
                // and returns false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);

            }

        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * serializes its arguments, blocks in transact until the remote side returns, rethrows any
         * remote exception, and then decodes the result.
         */
        private static class Proxy implements AidlPboc {
            /**
             * Set only in the constructor; every call goes through this one binder.
             */
            private IBinder mRemote;

            Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this Proxy onward hands over the
                // original service reference.
                return mRemote;
            }

            /**
             * Not part of AidlPboc; returns the same token written at the start of every request.
             */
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
                // Parcels come from a shared pool and must be returned with recycle; the finally
                // block does this even if transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // Must be written first, because the server's enforceInterface reads it before
                    // any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(canIcCard ? 1 : 0);
                    data.writeInt(canRfCardA ? 1 : 0);
                    data.writeInt(canRfCardB ? 1 : 0);
                    data.writeInt(timeoutSec);
                    // Only the listener's binder crosses the boundary, so calls the server makes
                    // on it are routed to the object behind that binder.
                    data.writeStrongBinder(null != callbackListener ? callbackListener.asBinder() : null);
                    // Flags of 0 make this a two-way call, so the thread waits until the server's
                    // onTransact has run and filled the reply.
                    mRemote.transact(Stub.TRANSACTION_checkCard, data, reply,
                            0);
                    // Rethrows an exception the server wrote into the reply; when the header shows
                    // no exception, it just moves past the header.
                    reply.readException();
                } finally {
                    // Both parcels are recycled here even when the call throws, and neither may be
                    // used afterward.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 取消寻卡
             */
            @Override
            public void cancelCheckCard() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelCheckCard, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * EMV 交易
             * @param transData         EMV 交易数据
             */
            @Override
            public void processPBOC(EmvTransData transData, AidlPbocStartListener startListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A lone 0 encodes null; otherwise 1 is followed by the object's own fields,
                    // written with flags 0.
                    if (transData ==null) {
                        data.writeInt(0);
                    } else {
                        data.writeInt(1);
                        transData.writeToParcel(data, 0);
                    }

                    // Written after the transaction data, which is where the server reads it.
                    data.writeStrongBinder(null != startListener ? startListener.asBinder() : null);

                    mRemote.transact(Stub.TRANSACTION_processPBOC, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void endPBOC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_endPBOC, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void abortPBOC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_abortPBOC, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean clearKernelICTransLog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_clearKernelICTransLog, data, reply,
                            0);
                    reply.readException();
                    // Nonzero means true; the result is read only after readException has
                    // confirmed there was no error.
                    boolean _result = reply.readInt() != 0;
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 读取内核参数
             */
            @Override
            public int readKernelData(String[] dataReknowbirdToRead, byte[] buf) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = -1;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The keys go first; a null array is allowed and arrives as null.
                    data.writeStringArray(dataReknowbirdToRead);
                    // A null buffer is signalled by -1 instead of a length, and the server then
                    // allocates nothing.
                    if (null == buf) {
                        data.writeInt(-1);
                    } else {
                        // Only the length is sent, not the buffer's current contents, so bytes
                        // already in buf never reach the server.
                        data.writeInt(buf.length);
                    }
                    mRemote.transact(Stub.TRANSACTION_readKernelData, data, reply,
                            0);
                    reply.readException();
                    // The int result precedes the returned bytes.
                    _result = reply.readInt();
                    if (null != buf) {
                        // readByteArray copies into the caller's array and throws if the received
                        // length differs from buf.length; the server allocates exactly the length
                        // sent, so the two match. With a null buffer, the returned null array is
                        // left unread.
                        reply.readByteArray(buf);
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public void setTlv(String key, byte[] val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeByteArray(val);
                    mRemote.transact(Stub.TRANSACTION_setTlv, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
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
                    this.mRemote.transact(Stub.TRANSACTION_parseTLV, data, reply, 0);
                    reply.readException();
                    // Read after readException, so a remote failure surfaces as an exception
                    // instead of a meaningless string.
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
                    // This literal repeats DESCRIPTOR's value; if the two ever differ, the
                    // server's enforceInterface rejects the call.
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
                    // The boolean crosses as a 1 or 0 int.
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
                    // Written in the order flag, response code, TLV data, and the server reads
                    // them back in that same order.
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
                    // The count is written before the string, which is the order the server's
                    // left-to-right argument evaluation reads them.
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
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isExistAidPublicKey, data, reply,
                            0);
                    reply.readException();
                    // The value is copied out before the finally block recycles both parcels, so
                    // returning it afterward is valid.
                    final int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTlvWithEncoding(String key, byte[] value, int encoding) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    // A null value array is written as a null array, and the encoding int follows
                    // it.
                    data.writeByteArray(value);
                    data.writeInt(encoding);
                    mRemote.transact(Stub.TRANSACTION_setTlvWithEncoding, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkCardWithEncryptedTDK(int tdkIndex, byte[] tdkCiphertext, boolean canIcCard, boolean canRfCardA, boolean canRfCardB, int timeoutSec, AidlCheckCardListener callbackListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(tdkIndex);
                    // The ciphertext sits between the index and the card flags, matching the
                    // server's read order.
                    data.writeByteArray(tdkCiphertext);
                    data.writeInt(canIcCard ? 1 : 0);
                    data.writeInt(canRfCardA ? 1 : 0);
                    data.writeInt(canRfCardB ? 1 : 0);
                    data.writeInt(timeoutSec);
                    data.writeStrongBinder(null != callbackListener ? callbackListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_checkCardWithEncryptedTDK, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void cancelCheckCardWithEncryptedTDK() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelCheckCardWithEncryptedTDK, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] readKernelEDData(int index, byte[] challenge, String[] keys) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // The challenge bytes precede the key array.
                    data.writeByteArray(challenge);
                    data.writeStringArray(keys);

                    mRemote.transact(Stub.TRANSACTION_readKernelEDData, data, reply,
                            0);
                    reply.readException();
                    // createByteArray allocates a new array of the received length, or returns
                    // null when the server wrote a null array.
                    byte[] result = reply.createByteArray();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * EMV 交易
             * @param transData         EMV 交易数据
             */
            @Override
            public void processEMV(EmvTransData transData, AidlPbocStartListener startListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // Uses the same 0/1 presence flag as processPBOC, so a null transData is
                        // legal.
                        if (transData ==null) {
                        data.writeInt(0);
                    } else {
                        data.writeInt(1);
                        transData.writeToParcel(data, 0);
                    }
                    data.writeStrongBinder(null != startListener ? startListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_processEMV, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void endEMV() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_endEMV, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupportedAppleVAS() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSupportedAppleVAS, data, reply,
                            0);
                    reply.readException();
                    // Any nonzero int reads as true.
                    final boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkCardWithVAS(int index, byte[] message, boolean canIcCard, boolean canRfCardA, boolean canRfCardB, int timeoutSec, Bundle hints, AidlCheckCardListenerWithVAS callbackListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    data.writeByteArray(message);
                    data.writeInt(canIcCard ? 1:0);
                    data.writeInt(canRfCardA ? 1:0);
                    data.writeInt(canRfCardB ? 1:0);
                    data.writeInt(timeoutSec);
                    // A missing Bundle is sent as a lone 0; otherwise 1 is followed by the
                    // Bundle's parcel form.
                    if (hints == null) {
                        data.writeInt(0);
                    } else {
                        data.writeInt(1);
                        hints.writeToParcel(data, 0);
                    }
                    // The VAS listener's binder is written last, after the optional Bundle.
                    data.writeStrongBinder(null != callbackListener ? callbackListener.asBinder() : null);

                    mRemote.transact(Stub.TRANSACTION_checkCardWithVAS, data, reply,
                            0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelCheckCardWithVAS() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelCheckCardWithVAS, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
}
