/*
 * Fetches merchant information from a bound remote service and delivers it as BackShopInfo to one
 * caller callback. getMerInfo stores the callback and passes serviceListener to the service. The
 * listener posts each success or error string to handler, which parses it and routes it through
 * dispatch on handler's looper. A binder failure is reported at once on the calling thread with
 * CHECK_PLUGIN.
 */
package com.dallanex.payplugin.handle;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.ShopInfoCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.BackShopInfo;
import com.dallanex.payplugin.callback.UMMerInfoCallBack;
import com.dallanex.payplugin.code.ShopInfoCode;
import com.dallanex.payplugin.util.FastJsonUtils;

public class MerInfoHandler {
	private UMMerInfoCallBack callback;
	private static volatile MerInfoHandler instance=null;

	public MerInfoHandler(){}

	public static MerInfoHandler getInstance(){
		if(instance==null){
			synchronized (MerInfoHandler.class){
				if(instance==null){
					instance=new MerInfoHandler();
				}
			}

		}
		return instance;
	}
	/**
	 * Message code 1 tags shop info and 2 tags an error; dispatch relies on these two values.
	 */
	ShopInfoCallBack serviceListener = new ShopInfoCallBack.Stub() {

		@Override
		public void onShopInfo(String stringResult) throws RemoteException {
			handler.obtainMessage(1, 0, 0,
					stringResult).sendToTarget();
		}

		@Override
		public void onShopInfoError(String errString) throws RemoteException {
			handler.obtainMessage(2, 0, 0,
					errString).sendToTarget();
		}
	};

	/**
	 * Bound to the Looper of the constructing thread. An unparseable reply becomes a JSON_ERROR
	 * response, delivered only when a callback is set.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				BackShopInfo shopInfo = FastJsonUtils.getSingleBean(msg.obj.toString(),
						BackShopInfo.class);
				dispatch(msg.what, shopInfo);
			} catch (JSONException e) {
				e.printStackTrace();
				if(callback!=null) {
					BackShopInfo info = new BackShopInfo();
					info.code = ShopInfoCode.JSON_ERROR;
					info.message = ShopInfoCode.shopInfoCode.get(ShopInfoCode.JSON_ERROR);
					callback.onError(info);
				}
			}
		}
	};

	/**
	 * Outcomes are dropped while callback is null, and codes other than 1 and 2 are ignored.
	 */
	private void dispatch(int code, BackShopInfo data) {
		switch (code) {
			case 1:
				if(callback!=null) {
					callback.onSuccess(data);
				}
				break;
			case 2:
				if(callback!=null) {
					callback.onError(data);
				}
				break;
			default:
				break;
		}
	}
	public void getMerInfo(UMFAidlInterface aidlService,
								 UMMerInfoCallBack callBack) {
		// Replaces the shared callback, so pending replies from an earlier call reach this one.
		this.callback=callBack;
		try {
			Log.e("TAG","getMerInfo");
			aidlService.getShopInfo(serviceListener);
		} catch (RemoteException e) {
			// No message is posted here, so this error reaches the callBack argument directly on
			// the calling thread.
			e.printStackTrace();
			BackShopInfo info=new BackShopInfo();
			info.code=ShopInfoCode.CHECK_PLUGIN;
			info.message=ShopInfoCode.shopInfoCode.get(ShopInfoCode.CHECK_PLUGIN);
			if(callBack!=null) {
				callBack.onError(info);
			}
		}
	}

}
