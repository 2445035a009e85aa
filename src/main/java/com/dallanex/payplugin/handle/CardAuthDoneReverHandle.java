/*
 * Cancels a completed pre-authorization through the service's preauthDoneCancel and reports the
 * outcome to a UMPreAuthDoneReverCallBack. startReverse stores the callback and rejects the
 * request early if the network is down or the request is null. Otherwise it calls the service on a
 * new thread with listener. listener posts each JSON reply to handler, which parses it into a
 * CardAuthDoneReverResponse and dispatches it by code to one of four notify methods. The singleton
 * keeps a single callback, so a new startReverse redirects the replies of a cancellation still
 * running.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.CreditPreauthDoneCancelCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.CardAuthDoneReverRequest;
import com.dallanex.payplugin.bean.CardAuthDoneReverResponse;
import com.dallanex.payplugin.callback.UMPreAuthDoneReverCallBack;
import com.dallanex.payplugin.code.CardAuthDoneReverCode;
import com.dallanex.payplugin.code.CardPreAuthReversCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

public class CardAuthDoneReverHandle {

	private static volatile CardAuthDoneReverHandle instance;
	/**
	 * These Message.what codes are used only between listener and handler. They are constant
	 * finals so that dispatchResult's switch can use them.
	 */
	private final int successCode = 60180001;
	private final int failCode = 60180002;
	private final int unknownCode = 60180003;
	private final int progressCode = 60180004;

	private UMPreAuthDoneReverCallBack callback;
	/**
	 * Called on a binder thread. Posting to handler moves all callback work to the handler's
	 * thread.
	 */
	private CreditPreauthDoneCancelCallBack listener = new CreditPreauthDoneCancelCallBack.Stub() {

		@Override
		public void onPreauthDoneCancelled(String json) throws RemoteException {

			handler.obtainMessage(successCode, json).sendToTarget();
		}

		@Override
		public void onPreauthDoneCancelFailed(String json)
				throws RemoteException {

			handler.obtainMessage(failCode, json).sendToTarget();
		}

		@Override
		public void onPreauthDoneCancelUnknown(String json)
				throws RemoteException {

			handler.obtainMessage(unknownCode, json).sendToTarget();
		}

		@Override
		public void onPreauthDoneCancelProgress(String json)
				throws RemoteException {
		
			handler.obtainMessage(progressCode, json).sendToTarget();
		}
	};
	/**
	 * Uses the Looper of the thread that constructs the instance, whether that is the first
	 * getInstance call or a direct new.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			try {
				CardAuthDoneReverResponse response = FastJsonUtils
						.getSingleBean((String) msg.obj,
								CardAuthDoneReverResponse.class);
				dispatchResult(msg.what, response);
			} catch (JSONException e) {
				e.printStackTrace();
				CardAuthDoneReverResponse response = new CardAuthDoneReverResponse();
				// A parse failure is reported as unknown, with its code and text taken from
				// CardPreAuthReversCode. Local errors in notifyError use CardAuthDoneReverCode's
				// table instead.
				response.code = CardPreAuthReversCode.JSON_ERROR;
				response.message = CardPreAuthReversCode.reverInfos
						.get(CardPreAuthReversCode.JSON_ERROR);
				notifyUnknown(response);
			}
		}
	};

	/**
	 * Double-checked locking on a volatile field. The public constructor still allows further
	 * independent instances.
	 */
	public static CardAuthDoneReverHandle getInstance() {

		if (instance == null) {
			synchronized (CardAuthDoneReverHandle.class) {
				if (instance == null) {
					instance = new CardAuthDoneReverHandle();
				}
			}
		}
		return instance;
	}

	public CardAuthDoneReverHandle() {

	}

	/**
	 * The failure is delivered immediately on the caller's thread, with its text looked up in
	 * doneReverInfos.
	 */
	private void notifyError(int code) {

		CardAuthDoneReverResponse response = new CardAuthDoneReverResponse();
		response.code = code;
		response.message = CardAuthDoneReverCode.doneReverInfos.get(code);
		notifyFail(response);
	}

	/**
	 * Example: code 60180001 calls notifySuccess, which calls onReverSuccess. Any value outside
	 * the four codes is ignored.
	 */
	private void dispatchResult(int code, CardAuthDoneReverResponse response) {

		switch (code) {
		case successCode:
			notifySuccess(response);
			break;
		case failCode:
			notifyFail(response);
			break;
		case unknownCode:
			notifyUnknown(response);
			break;
		case progressCode:
			notifyProgress(response);
		default:
			break;
		}
	}

	/**
	 * Each notify method is a no-op while no callback is stored.
	 */
	private void notifyFail(CardAuthDoneReverResponse response) {

		if (callback != null) {
			callback.onReverFail(response);
		}
	}

	private void notifySuccess(CardAuthDoneReverResponse response) {

		if (callback != null) {
			callback.onReverSuccess(response);
		}
	}

	private void notifyUnknown(CardAuthDoneReverResponse response) {

		if (callback != null) {
			callback.onReverUnknown(response);
		}
	}

	private void notifyProgress(CardAuthDoneReverResponse response) {

		if (callback != null) {
			callback.onProgressUpdate(response);
		}
	}

	public void startReverse(Context context, final UMFAidlInterface aidlService,
			final CardAuthDoneReverRequest request, UMPreAuthDoneReverCallBack callback) {

		// Stored before the checks so the early errors reach this callback. It overwrites the
		// callback of any earlier request.
		this.callback = callback;
		// A null context bypasses the network check.
		if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
			notifyError(CardAuthDoneReverCode.NET_ERROR);
			return;
		}
		if (request == null) {
			notifyError(CardAuthDoneReverCode.DONE_REVERINFO_IS_NULL);
			return;
		}
		// The binder call runs off the caller's thread. On RemoteException, the error is posted
		// as failCode, so the callback runs on the handler thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// The request is sent as JSON. The outcome arrives later through listener, not
					// as a return value.
					aidlService.preauthDoneCancel(
							FastJsonUtils.toJson(request), listener);
				} catch (RemoteException e) {
					e.printStackTrace();
					CardAuthDoneReverResponse response = new CardAuthDoneReverResponse();
					response.code = CardAuthDoneReverCode.CARD_AUTHDONE_REVER_CALL_FAIL;
					response.message = CardAuthDoneReverCode.doneReverInfos.get(CardAuthDoneReverCode.CARD_AUTHDONE_REVER_CALL_FAIL);
					handler.obtainMessage(failCode, FastJsonUtils.toJson(response)).sendToTarget();
				}
			}
		}).start();
	}
}
