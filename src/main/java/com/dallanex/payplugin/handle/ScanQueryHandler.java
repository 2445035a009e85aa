/*
 * Sends a scan-pay query to the remote payment service and turns each JSON reply into a
 * ScanPayResponse for the latest UMScanQueryCallback. scanQuery checks the network and the request
 * on the caller's thread, then makes the binder call on a new thread with payCallback as the reply
 * stub. Stub methods and the RemoteException path post JSON strings, tagged with a message code,
 * to handler, which parses them and lets dispatch pick the callback method. Problems caught before
 * the call are reported synchronously through notifyError.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.ScanQueryCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.ScanPayRequest;
import com.dallanex.payplugin.bean.ScanPayResponse;
import com.dallanex.payplugin.callback.UMScanQueryCallback;
import com.dallanex.payplugin.code.UMScanCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;


/**
 * Singleton that forwards one scan-pay query to the remote service and relays its replies to the
 * caller's UMScanQueryCallback on the handler's thread.
 */
public class ScanQueryHandler{

    private ScanQueryHandler(){
    }

    /**
     * Message codes shared by payCallback, the RemoteException path and dispatch; each stub method
     * has its own code.
     */
    private final int successMsg = 60010001;
    private final int failMsg = 60010002;
    private final int payingMsg = 60010003;
    private final int errorMsg = 60010004;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private static volatile ScanQueryHandler instance = null;

    public static ScanQueryHandler getInstance(){
        if (instance == null) {
            synchronized (ScanQueryHandler.class) {
                if (instance == null) {
                    instance = new ScanQueryHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Only the latest caller's callback is kept. Each scanQuery call replaces it, so replies still
     * arriving for an earlier request go to the newest callback.
     */
    private UMScanQueryCallback queryCallback;

    /**
     * Bound to the Looper of the thread whose getInstance call constructs the instance, and every
     * callback method delivered through it runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            try {
                // obj is always a JSON string, posted either by payCallback or by the
                // RemoteException branch in scanQuery.
                String json = (String) msg.obj;
                ScanPayResponse response = FastJsonUtils.getSingleBean(json,ScanPayResponse.class);
                dispatch(msg.what,response);
            } catch (JSONException e) {
                ScanPayResponse response = new ScanPayResponse();
                response.code = UMScanCode.QUERY_RESULT_JSON_PARSE_FAIL;
                response.message = UMScanCode.scanInfos.get(UMScanCode.QUERY_RESULT_JSON_PARSE_FAIL);
                notifyQueryError(response);
                e.printStackTrace();
            }
        }
    };

    /**
     * Codes outside the four constants are dropped without any callback.
     */
    private void dispatch(int what,ScanPayResponse response){
        switch (what){
            case successMsg:
                notifySuccess(response);
                break;
            case payingMsg:
                notifyPaying(response);
                break;
            case failMsg:
                notifyFail(response);
                break;
            case errorMsg:
                notifyQueryError(response);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the response for early failures, with the message looked up in scanInfos by code; the
     * callback runs on the caller's thread rather than the handler's.
     */
    private void notifyError(int code,String orderId,String payType){
        ScanPayResponse response = new ScanPayResponse();
        response.code = code;
        response.orderId = orderId;
        response.payType = payType;
        response.message = UMScanCode.scanInfos.get(code);
        notifyQueryError(response);
    }

    private void notifySuccess(ScanPayResponse response){
        if (queryCallback != null){
            queryCallback.onPaySuccess(response);
        }
    }

    private void notifyFail(ScanPayResponse response){
        if (queryCallback != null){
            queryCallback.onPayFail(response);
        }
    }

    private void notifyPaying(ScanPayResponse response){
        if (queryCallback != null){
            queryCallback.onPaying(response);
        }
    }

    private void notifyQueryError(ScanPayResponse response){
        if (queryCallback != null){
            queryCallback.onQueryError(response);
        }
    }

    public void scanQuery(Context context, final UMFAidlInterface service, final ScanPayRequest request, UMScanQueryCallback callback){
        this.queryCallback = callback;
        // The network check runs only when a context is given, and it runs before the null-request
        // check: an offline call with a null request reports NO_NETWORK with null orderId and
        // payType.
        if (context != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {// 手机断网,返回失败
                notifyError(UMScanCode.NO_NETWORK, request != null ? request.orderId : null, request != null ? request.payType : null);
                return;
            }
        }

        if (request == null) {
            notifyError(UMScanCode.QUERY_IS_NULL, null, null);
            return;
        }

        // The binder call runs off the caller's thread; its outcome comes back only through
        // payCallback or the catch below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    service.scanQuery(FastJsonUtils.toJson(request), payCallback);
                } catch (RemoteException e) {
                    ScanPayResponse response = new ScanPayResponse();
                    response.code = UMScanCode.SCAN_QUERY_CALL_FAIL;
                    response.message = UMScanCode.scanInfos.get(UMScanCode.SCAN_QUERY_CALL_FAIL);
                    // 调起支付未成功
                    handler.obtainMessage(errorMsg, FastJsonUtils.toJson(response)).sendToTarget();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stub methods run on binder threads and only post the raw JSON to the handler. Each reaches
     * the caller's method of the same name.
     */
    private ScanQueryCallback payCallback = new ScanQueryCallback.Stub() {
        @Override
        public void onPaySuccess(String params) throws RemoteException {
            handler.obtainMessage(successMsg, params).sendToTarget();// 交易结果
        }

        @Override
        public void onPayFail(String params) throws RemoteException {
            handler.obtainMessage(failMsg, params).sendToTarget();
        }

        @Override
        public void onPaying(String params) throws RemoteException {
            handler.obtainMessage(payingMsg, params).sendToTarget();
        }

        @Override
        public void onQueryError(String params) throws RemoteException {
            handler.obtainMessage(errorMsg, params).sendToTarget();
        }
    };

}
