/*
 * Delivers bank card payment status strings between processes through a Binder stub and proxy.
 * BankCardPayCallbackStub checks the interface token and turns incoming transactions into calls on
 * the four methods. BankCardPayCallbackProxy turns method calls into synchronous transactions on a
 * remote IBinder. asInterface chooses between the two, so senders code only against
 * BankCardPayCallback.
 */
package com.dallanex.payplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for bank card payment progress, success, failure and unknown outcome. These
 * use codes 1 to 4, which must match between the proxy and onTransact.
 */
public interface BankCardPayCallback extends IInterface {

	public void onBankCardPayProgress(String data) throws RemoteException;

	public void onBankCardPaySuccess(String data) throws RemoteException;

	public void onBankCardPayFailure(String data) throws RemoteException;

	public void onBankCardPayUnknown(String data) throws RemoteException;

	public static abstract class BankCardPayCallbackStub extends Binder
			implements BankCardPayCallback {
		/**
		 * Must equal the string in the other process's copy of this interface, because it is both
		 * the token the proxy writes and the value enforceInterface checks.
		 */
		private static final String DESCRIPTOR = "com.dallanex.payplugin.BankCardPayCallback";

		public BankCardPayCallbackStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.dallanex.payplugin.BankCardPayCallback interface, generating a proxy
		 * if needed.
		 */
		public static BankCardPayCallback asInterface(IBinder obj) {
			// Null input yields null; a non-null result is either the local stub or a newly
			// created proxy on every call.
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof BankCardPayCallback))) {
				return ((BankCardPayCallback) iin);
			}
			return new BankCardPayCallbackProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Returns the descriptor so callers can ask which interface this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case 1: {
				// The read order mirrors the proxy's write order: the token first, then the single
				// string.
				data.enforceInterface(DESCRIPTOR);
				String dataIn0;
				dataIn0 = data.readString();
				this.onBankCardPayProgress(dataIn0);
				// A callback that returns normally produces an empty success reply, and the
				// proxy's readException then returns.
				reply.writeNoException();
				return true;
			}
			case 2: {
				data.enforceInterface(DESCRIPTOR);
				String dataIn0;
				dataIn0 = data.readString();
				this.onBankCardPaySuccess(dataIn0);
				reply.writeNoException();
				return true;
			}
			case 3: {
				data.enforceInterface(DESCRIPTOR);
				String dataIn0;
				dataIn0 = data.readString();
				this.onBankCardPayFailure(dataIn0);
				reply.writeNoException();
				return true;
			}
			case 4: {
				data.enforceInterface(DESCRIPTOR);
				String dataIn0;
				dataIn0 = data.readString();
				this.onBankCardPayUnknown(dataIn0);
				reply.writeNoException();
				return true;
			}

			default: {
				// Unrecognised codes are left to Binder, which handles framework codes and reports
				// the rest as unhandled.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		private static class BankCardPayCallbackProxy implements BankCardPayCallback {
			/**
			 * The remote binder that every transaction goes to, and also what asBinder returns, so
			 * passing the proxy onward passes the same binder.
			 */
			private IBinder remote;

			BankCardPayCallbackProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public void onBankCardPayProgress(String result)
                    throws RemoteException {
				// Each call obtains two pooled parcels and recycles them in finally, so a
				// RemoteException from transact does not leave them unrecycled.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(result);

					// Code 1 is dispatched to onBankCardPayProgress; flags 0 blocks until the
					// reply arrives.
					remote.transact(1, data, reply, 0);
					reply.readException();
					
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onBankCardPaySuccess(String result)
                    throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(result);

					// Code 2 reaches onBankCardPaySuccess on the receiving side.
					remote.transact(2, data, reply, 0);
					reply.readException();
					
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onBankCardPayFailure(String result)
                    throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(result);

					// Code 3 maps to onBankCardPayFailure in the stub's onTransact.
					remote.transact(3, data, reply, 0);
					reply.readException();
					
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onBankCardPayUnknown(String result)
                    throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(result);

					// Code 4 maps to onBankCardPayUnknown in the stub's onTransact.
					remote.transact(4, data, reply, 0);
					reply.readException();
					
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}
}
