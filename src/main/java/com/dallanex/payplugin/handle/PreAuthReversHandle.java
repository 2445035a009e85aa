/*
 * Reverses a pre-authorization through the service's preauthCancel and reports the outcome to a
 * UMPreAuthReversCallBack. startReverse stores the callback and fails fast if the network is
 * unavailable or the request is null. Otherwise it calls the service on a background thread with
 * listener. Each reply from listener is posted to handler, parsed into a CardPreAuthReverResponse
 * and dispatched by message code. Results go to the single stored callback, which the next
 * startReverse replaces.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.CreditPreauthCancelCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.AuthReversRequest;
import com.dallanex.payplugin.bean.CardPreAuthReverResponse;
import com.dallanex.payplugin.callback.UMPreAuthReversCallBack;
import com.dallanex.payplugin.code.CardPreAuthReversCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

public class PreAuthReversHandle {
	private static volatile PreAuthReversHandle instance;
	/**
	 * These Message.what codes link listener to handler. Being constant finals, they work as case
	 * labels in dispatchResult.
	 */
	private final int successCode = 60150001;
	private final int failCode = 60150002;
	private final int unknownCode = 60150003;
	private final int progressCode = 60150004;

	private UMPreAuthReversCallBack callback;

	/**
	 * Runs on a binder thread and only forwards the JSON string to handler under the matching
	 * code.
	 */
	private CreditPreauthCancelCallBack listener = new CreditPreauthCancelCallBack.Stub() {

		@Override
		public void onPreauthCancelled(String json) throws RemoteException {
			
			handler.obtainMessage(successCode, json).sendToTarget();
		}

		@Override
		public void onPreauthCancelFailed(String json) throws RemoteException {
			
			handler.obtainMessage(failCode, json).sendToTarget();
		}

		@Override
		public void onPreauthCancelUnknown(String json) throws RemoteException {
			
			handler.obtainMessage(unknownCode, json).sendToTarget();
		}

		@Override
		public void onPreauthCancelProgress(String json) throws RemoteException {
			
			handler.obtainMessage(progressCode, json).sendToTarget();
		}
	};
	/**
	 * Bound to the Looper of the thread that constructs the instance, and every result is
	 * delivered on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			try {
				CardPreAuthReverResponse response = FastJsonUtils
						.getSingleBean((String) msg.obj,
								CardPreAuthReverResponse.class);
				dispatchResult(msg.what, response);
			} catch (JSONException e1) {
				e1.printStackTrace();
				CardPreAuthReverResponse response = new CardPreAuthReverResponse();
				// Unparseable JSON is reported as unknown with CARD_AUTHREVER_PARSE_JSONERROR,
				// whatever code the message had.
				response.code = CardPreAuthReversCode.CARD_AUTHREVER_PARSE_JSONERROR;
				response.message = CardPreAuthReversCode.reverInfos
						.get(CardPreAuthReversCode.CARD_AUTHREVER_PARSE_JSONERROR);
				notifyUnknown(response);
			}
		}
	};

	/**
	 * Double-checked locking with a volatile field. Because the constructor is public, other
	 * instances with their own callback can still be made.
	 */
	public static PreAuthReversHandle getInstance() {

		if (instance == null) {
			synchronized (PreAuthReversHandle.class) {
				if (instance == null) {
					instance = new PreAuthReversHandle();
				}
			}
		}

		return instance;
	}

	public PreAuthReversHandle() {

	}

	/**
	 * 
	 * 通 用的 错误 回调 处 理
	 */
	private void notifyError(int code) {

		// The failure is delivered synchronously on the caller's thread through notifyFail, with
		// its text taken from reverInfos.
		CardPreAuthReverResponse response = new CardPreAuthReverResponse();
		response.code = code;
		response.message = CardPreAuthReversCode.reverInfos.get(code);
		notifyFail(response);
	}

	/**
	 * Example: code 60150003 calls notifyUnknown, which calls onReverUnknown. Unmatched codes
	 * produce no callback.
	 */
	private void dispatchResult(int code, CardPreAuthReverResponse response) {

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
	 * The notify methods drop the result when no callback is set.
	 */
	private void notifyFail(CardPreAuthReverResponse response) {

		if (callback != null) {
			callback.onReverFail(response);
		}
	}

	private void notifySuccess(CardPreAuthReverResponse response) {

		if (callback != null) {
			callback.onReverSuccess(response);
		}
	}

	private void notifyUnknown(CardPreAuthReverResponse response) {

		if (callback != null) {
			callback.onReverUnknown(response);
		}
	}

	private void notifyProgress(CardPreAuthReverResponse response) {

		if (callback != null) {
			callback.onProgressUpdate(response);
		}
	}

	/**
	 * ***********************
	 * <p/>
	 * 描述：开始冲正
	 * 
	 * @param context
	 * @param aidlService
	 * @param request
	 * @param callback
	 *            ***********************
	 */
	public void startReverse(Context context,
			final UMFAidlInterface aidlService, final AuthReversRequest request,
			UMPreAuthReversCallBack callback) {
		// Assigned before validation so the early errors below reach this callback. It replaces
		// any callback still waiting for a reply.
		this.callback = callback;

		// With a null context only the null-request check applies.
		if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
			notifyError(CardPreAuthReversCode.NET_ERROR);
			return;
		}
		if (request == null) {
			notifyError(CardPreAuthReversCode.REVERS_INFO_IS_NULL);
			return;
		}
		// The binder call runs off the caller's thread. On RemoteException, the error is posted
		// as failCode, so the callback runs on the handler thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request goes out as JSON, and results come back asynchronously through
					// listener.
					aidlService.preauthCancel(
							FastJsonUtils.toJson(request), listener);
				} catch (RemoteException e1) {
					e1.printStackTrace();
					CardPreAuthReverResponse response = new CardPreAuthReverResponse();
					response.code = CardPreAuthReversCode.CARD_PRE_AUTH_REVER_CALL_FAIL;
					// The text is looked up by response.code, which was just set to
					// CARD_PRE_AUTH_REVER_CALL_FAIL.
					response.message = CardPreAuthReversCode.reverInfos.get(response.code);
					handler.obtainMessage(failCode, FastJsonUtils.toJson(response)).sendToTarget();
				}
			}
		}).start();
	}
}
