/*
 * Runs a bank card payment through the AIDL service and reports the result to a
 * UMBankCardPayCallback. Both start methods check the network and the request, then call cardPay
 * on a new thread with listener. listener posts each JSON reply to handler, which parses it into a
 * BankCardPayResponse and routes it by message code through dispatchResult. Only
 * startPayWithCallback sets the callback field. startPay reuses whatever callback an earlier call
 * left, and if none is stored, every result is dropped.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.BankCardPayCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.BankCardPayRequest;
import com.dallanex.payplugin.bean.BankCardPayResponse;
import com.dallanex.payplugin.callback.UMBankCardPayCallback;
import com.dallanex.payplugin.code.UMCardCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;
import com.dallanex.payplugin.util.DallaNexLog;

public class BankCardPayHandle {

	private static volatile BankCardPayHandle instance;
	/**
	 * These are Message.what codes between listener and handler, and as constant finals they can
	 * serve as switch labels. They match AuthPayHandle's values without mixing, because each class
	 * posts only to its own handler.
	 */
	private final int successCode = 60010001;
	private final int failCode = 60010002;
	private final int unknownCode = 60010003;
	private final int progressCode = 60010004;

	private UMBankCardPayCallback callback;
	/**
	 * These methods run on a binder thread, and each one just hands the raw JSON to handler.
	 */
	private BankCardPayCallback listener = new BankCardPayCallback.BankCardPayCallbackStub() {
		
		@Override
		public void onBankCardPaySuccess(String jsonStr)
				throws RemoteException {

			// The success JSON is logged at error level before it is posted.
			DallaNexLog.e("json:"+jsonStr);
			handler.obtainMessage(successCode, jsonStr).sendToTarget();
		}

		@Override
		public void onBankCardPayProgress(String jsonStr) throws RemoteException {

			handler.obtainMessage(progressCode, jsonStr).sendToTarget();
		}

		@Override
		public void onBankCardPayFailure(String jsonStr) throws RemoteException {

			handler.obtainMessage(failCode, jsonStr).sendToTarget();
		}

		@Override
		public void onBankCardPayUnknown(String jsonStr) throws RemoteException {
			
			handler.obtainMessage(unknownCode, jsonStr).sendToTarget();
		}
	};
	/**
	 * Bound to the Looper of the thread that first creates the singleton, so parsed results reach
	 * the callback on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
		
			try {
				BankCardPayResponse response = FastJsonUtils.getSingleBean((String) msg.obj, BankCardPayResponse.class);
				dispatchResult(msg.what, response);
			} catch (JSONException e) {
				// A parse failure becomes an unknown result with PAY_RESULT_JSON_PARSE_FAIL,
				// regardless of the code the message carried.
				BankCardPayResponse response = new BankCardPayResponse();
				response.code = UMCardCode.PAY_RESULT_JSON_PARSE_FAIL;
				response.message = UMCardCode.cardInfos.get(UMCardCode.PAY_RESULT_JSON_PARSE_FAIL);
				notifyUnknown(response);
				e.printStackTrace();
			}
		}
	};

	/**
	 * The private constructor leaves getInstance as the only way to obtain the handle. It uses
	 * double-checked locking on a volatile field.
	 */
	private BankCardPayHandle() {

	}

	public static BankCardPayHandle getInstance() {

		if (instance == null) {
			synchronized (BankCardPayHandle.class) {
				if (instance == null) {
					instance = new BankCardPayHandle();
				}
			}
		}
		return instance;
	}

	
	/**
	 * Builds a failure from a local code and its cardInfos text and delivers it synchronously on
	 * the caller's thread, not through handler.
	 */
	private void notifyError(int code) {
		
		BankCardPayResponse response = new BankCardPayResponse();
		response.code = code;
		response.message = UMCardCode.cardInfos.get(code);
		notifyFail(response);
	}

	
	/**
	 * Example: code 60010004 (progressCode) calls notifyProgress, then breaks. Any unmatched value
	 * gives no callback.
	 */
	private void dispatchResult(int code, BankCardPayResponse response) {
		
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
			break;
		default:
			break;
		}
	}
	private void notifySuccess(BankCardPayResponse response){
		
		if(callback!=null){
			
			callback.onPaySuccess(response);
		}	
	}
	
	private void notifyFail(BankCardPayResponse response){
		
		if(callback!=null){
			callback.onPayFail(response);
		}
	}
	private void notifyUnknown(BankCardPayResponse response){
		if(callback!=null){
			callback.onPayUnknown(response);
		}	
	}
	
	private void notifyProgress(BankCardPayResponse response){
		if(callback!=null){
			callback.onProgressUpdate(response);
			
		}	
	}

	
	/**
	 * This method never sets callback, so check errors and results go to the callback stored by an
	 * earlier startPayWithCallback.
	 */
	public void startPay(final Context context, final UMFAidlInterface aidlService,
			final BankCardPayRequest request) {
		
		// A null context skips the network check.
		if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
			notifyError(UMCardCode.NO_NETWORK);
			return;
		}		
		if(request==null){
			notifyError(UMCardCode.PAY_INFO_IS_NULL);
			return;
		}	
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					// Remote events arrive through listener and reach the stored callback, if any.
					aidlService.cardPay(FastJsonUtils.toJson(request), listener);
					
				} catch (RemoteException e) {
					
					e.printStackTrace();
					// The local failure is serialized and sent through handler, so it is parsed
					// and delivered like a remote reply on the handler's thread.
					BankCardPayResponse response = new BankCardPayResponse();
					response.code = UMCardCode.CARD_PAY_CALL_FAIL;
					response.message = UMCardCode.cardInfos.get(UMCardCode.CARD_PAY_CALL_FAIL);
					handler.obtainMessage(failCode, FastJsonUtils.toJson(response)).sendToTarget();
				}
			}
		}).start();
	
    }
	
	
	
	public  void startPayWithCallback(Context context,final UMFAidlInterface aidlService,final BankCardPayRequest request,UMBankCardPayCallback callback){
		
		// Set first, so the network and null-request errors below reach this callback. It also
		// replaces the callback for any payment still in flight.
		this.callback=callback;
		if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
			
			notifyError(UMCardCode.NO_NETWORK);
			return;
		}		
		if(request==null){
			notifyError(UMCardCode.PAY_INFO_IS_NULL);
			return;
		}	
		// The binder call runs off the caller's thread. Remote events arrive later through
		// listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {					
					aidlService.cardPay(FastJsonUtils.toJson(request),listener);					
				} catch (RemoteException e) {					
					e.printStackTrace();
					BankCardPayResponse response = new BankCardPayResponse();
					response.code = UMCardCode.CARD_PAY_CALL_FAIL;
					response.message = UMCardCode.cardInfos.get(UMCardCode.CARD_PAY_CALL_FAIL);
					handler.obtainMessage(failCode, FastJsonUtils.toJson(response)).sendToTarget();
				}
			}
		}).start();
	}	

}
