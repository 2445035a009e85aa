/*
 * Controls a contactless M1 card on a remote service through one shared callback. searchCard must
 * run first: it stores the callback and registers listener with the service. readBlock,
 * writeBlock, authBlock and stopCard then send JSON requests to whichever service they are given.
 * The listener posts each success or error string to handler, which parses it into M1Response and
 * routes it through dispatch on handler's looper. Binder failures and local validation errors skip
 * handler and go straight to the callback on the calling thread.
 */
package com.dallanex.payplugin.handle;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.M1CardCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.M1Request;
import com.dallanex.payplugin.bean.M1Response;
import com.dallanex.payplugin.callback.UMM1CardCallBack;
import com.dallanex.payplugin.code.M1CardCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.DallaNexLog;

/**
 * M1卡handler
 */

public class M1CardHandler {
	/**
	 * Stored by searchCard; the other operations take their service as a parameter instead.
	 */
	private UMFAidlInterface service;
	private UMM1CardCallBack callback;
	private String tag="M1Card";
	/**
	 * Volatile, so the double-checked locking in getInstance is safe to publish.
	 */
	private static volatile M1CardHandler instance = null;

	public M1CardHandler() {
	}

	public static M1CardHandler getInstance() {
		if (instance == null) {
			synchronized (M1CardHandler.class) {
				if (instance == null) {
					instance = new M1CardHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * Message what values that tag listener replies as success or error.
	 */
	final int successCode = 60010000;
	final int errorCode = 60010001;

	/**
	 * Bound to the Looper of the thread that constructs this instance; replies are parsed and
	 * delivered on it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				M1Response response = FastJsonUtils.getSingleBean(msg.obj.toString(),
								M1Response.class);
				dispatch(msg.what, response);
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure is reported as BACK_JSON_ERROR only when a callback is set.
				if (callback != null) {
					M1Response response = new M1Response();
					response.code=M1CardCode.BACK_JSON_ERROR;
					response.message=M1CardCode.m1Info.get(M1CardCode.BACK_JSON_ERROR);
					callback.onError(response);
				}
			}
		}
	};

	/**
	 * Calls callback without a null check, so searchCard must have set a callback before any
	 * operation reports an error.
	 */
	private void notifyError(int code) {
		M1Response errData = new M1Response();
		errData.code = code;
		errData.message = M1CardCode.m1Info.get(code);
		callback.onError(errData);
	}

	/**
	 * An unrecognised code is ignored after logging.
	 */
	private void dispatch(int what, M1Response data) {
		DallaNexLog.i(tag,"dispath");
		switch (what) {
			case successCode:
				onSuccess(data);
				break;
			case errorCode:
				onError(data);
				break;

			default:
				break;
		}
	}
	private void onSuccess(M1Response data) {
		DallaNexLog.i(tag,"onM1Success");
		if (null != callback) {
			callback.onSuccess(data);
		}
	}
	private void onError(M1Response data) {
		DallaNexLog.i(tag,"onM1Error");
		if (null != callback) {
			callback.onError(data);
		}
	}
	/**
	 * Passed to the service only by searchCard; the other requests carry no listener of their own.
	 */
	M1CardCallBack listener = new M1CardCallBack.M1CardCallBackStub() {
		@Override
		public void onSuccess(String backContent) throws RemoteException {
			handler.obtainMessage(successCode, 0, 0, backContent).sendToTarget();
		}
		@Override
		public void onError(String errorContent) throws RemoteException {
			handler.obtainMessage(errorCode, 0, 0, errorContent).sendToTarget();
		}
	};
	public void stopCard(int type, UMFAidlInterface service) {
		DallaNexLog.i(tag,"m1CardStop");
		// A null service skips the stop and reports nothing.
		if (service != null) {
			try {
				service.m1Stop();
			} catch (RemoteException e) {
				e.printStackTrace();
				notifyError(M1CardCode.CHECK_PLUGIN);
			}
		}
	}
	public void readBlock(int type, UMFAidlInterface service, int blkNo) {
		DallaNexLog.i(tag,"m1CardRead");
		// Only blkNo is set, so the other request fields are left at their defaults.
		M1Request request = new M1Request();
		request.blkNo = blkNo;
		String json = FastJsonUtils.toJson(request);
		DallaNexLog.e("读卡toJson:" + json);
		try {
			service.m1ReadBlock(json);
		} catch (RemoteException e) {
			e.printStackTrace();
			notifyError(M1CardCode.CHECK_PLUGIN);
		}
	}

	public void writeBlock(int type, UMFAidlInterface service, int blkNo,String writeInfo) {
		DallaNexLog.i(tag,"m1Cardwrite");
		M1Request request = new M1Request();
		request.blkNo = blkNo;
		request.writeInfo =writeInfo;
		// The JSON is logged in full, including writeInfo.
		String json = FastJsonUtils.toJson(request);
		DallaNexLog.e("写入toJson:" + json);
		try {
			service.m1WriteBlock(json);
		} catch (RemoteException e) {
			e.printStackTrace();
			notifyError(M1CardCode.CHECK_PLUGIN);
		}
	}

	/**
	 * 寻卡
	 */
	public void searchCard(UMFAidlInterface service, int timeOutSec,
						   UMM1CardCallBack callBack) {
		DallaNexLog.e(tag,"m1CardSearch");
		this.service = service;
		this.callback = callBack;
		// Out-of-range timeouts fall back to 60 seconds. For example, 0 and 101 both become 60,
		// while 100 stays 100.
		if (timeOutSec <= 0 || timeOutSec > 100) {
			timeOutSec = 60;
		}
		M1Request request = new M1Request();
		request.timeOut = timeOutSec;
		String json = FastJsonUtils.toJson(request);
		try {
			DallaNexLog.e("搜卡toJson:" + json);
			// Registers listener, through which replies to this and later operations arrive.
			service.m1SearchCard(json, listener);
		} catch (RemoteException e) {
			e.printStackTrace();
			DallaNexLog.e("异常:RemoteException "+e.getMessage());
			notifyError(M1CardCode.CHECK_PLUGIN);
		}
	}

	// 认证密码类型：A密码或B密码
	public String keyTypeA = "A";
	public String keyTypeB = "B";

	public void authBlock(UMFAidlInterface service, String keyType, int blkNo,
						  String keyAuth,String serialNum) {
		DallaNexLog.i(tag,"m1CardAuth");
		// Starts as KEY_TYPE_ERROR and changes only on the block-number path. For example, keyType
		// "a" or null gives KEY_TYPE_ERROR, because the match with "A" or "B" is exact.
		int code = M1CardCode.KEY_TYPE_ERROR;
		if (keyTypeA.equals(keyType) || keyTypeB.equals(keyType)) {
			// Valid blocks are 0 to 63. For example, "A" with block 64 gives BLKNO_ERROR.
			if (blkNo > 63 || blkNo < 0) {
				code = M1CardCode.BLKNO_ERROR;
			}else{
				M1Request request = new M1Request();
				request.keyType = keyType;
				request.blkNo = blkNo;
				request.keyAuth = keyAuth;
				request.serialNum = serialNum;
				// The JSON sent to the service is built before keyAuth is cleared, so the service
				// receives the key while the logged copy omits it.
				String json = FastJsonUtils.toJson(request);
				// 日志中不输出认证密码
				request.keyAuth = null;
				DallaNexLog.e("授权toJson:" + FastJsonUtils.toJson(request));
				try {
					service.m1AuthBlock(json);
				} catch (RemoteException e) {
					e.printStackTrace();
					notifyError(M1CardCode.CHECK_PLUGIN);
				}
				// Returns so the validation error below is not also reported after a send.
				return;
			}
		}
		notifyError(code);

	}

}
