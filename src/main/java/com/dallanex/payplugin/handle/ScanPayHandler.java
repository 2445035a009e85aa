/*
 * Sends a scan payment request to a bound service and reports the result to a UMScanPayCallback as
 * success, failure or unknown. scanPay checks network access and the request's mediaNo on the
 * calling thread and reports a problem at once through onPayFail. Otherwise it serializes the
 * request and calls the service on a new thread. listener posts each JSON reply to handler with a
 * result code, handler parses it, and dispatchResult picks the callback method. The single
 * instance keeps one callback, replaced by each scanPay call.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.ScanPayCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.ScanPayRequest;
import com.dallanex.payplugin.bean.ScanPayResponse;
import com.dallanex.payplugin.callback.UMScanPayCallback;
import com.dallanex.payplugin.code.UMScanCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

public class ScanPayHandler {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ScanPayHandler instance;
    /**
     * Compile-time constants used only as Message.what tags, which lets dispatchResult use them as
     * case labels.
     */
    private final int successCode = 60010001;//支付成功
    private final int failCode = 60010002;//支付失败
    private final int unknownCode = 60010003;//支付状态未知
    /**
     * Replaced on each scanPay call, so late replies to an earlier payment reach the newest
     * callback.
     */
    private UMScanPayCallback callback;


    /**
     * Bound to the Looper of the thread that first calls getInstance; all callbacks except the
     * early input errors run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                ScanPayResponse response = FastJsonUtils.getSingleBean((String)msg.obj, ScanPayResponse.class);
                dispatchResult(msg.what, response);
            } catch(JSONException e) {
                // A reply that cannot be parsed is reported as unknown rather than failed, with
                // PAY_RESULT_JSON_PARSE_FAIL.
                ScanPayResponse result = new ScanPayResponse();
                result.code = UMScanCode.PAY_RESULT_JSON_PARSE_FAIL;
                result.message = UMScanCode.scanInfos.get(result.code);
                notifyUnknown(result);
                e.printStackTrace();
            }

        }
    };

    /**
     * Binder calls only post to handler.
     */
    private ScanPayCallback listener = new ScanPayCallback.Stub() {
        @Override
        public void onSuccess(String response) {
            handler.obtainMessage(successCode, response).sendToTarget();
        }


        @Override
        public void onFailure(String response) {
            handler.obtainMessage(failCode, response).sendToTarget();
        }


        @Override
        public void onUnknown(String response) {
            handler.obtainMessage(unknownCode, response).sendToTarget();
        }
    };

    private ScanPayHandler() {
    }


    public static ScanPayHandler getInstance() {
        if (instance == null) {
            synchronized (ScanPayHandler.class) {
                if (instance == null) {
                    instance = new ScanPayHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 提供给外部的接口函数
     *
     * @param aidl
     * @param callback
     */

    public void scanPay(final Context mContext, final UMFAidlInterface aidl, final ScanPayRequest request, UMScanPayCallback callback) {
        this.callback = callback;
        // A null context skips this check; without a network the request is never sent and
        // NO_NETWORK goes to onPayFail.
        if(mContext != null && !NetworkUtils.isNetworkAvailable(mContext)) {
            notifyError(UMScanCode.NO_NETWORK);
            return;
        }

        // Example: a null request, a null mediaNo or a mediaNo of "" all give MEDIANO_IS_NULL
        // through onPayFail before any thread starts.
        if(request == null || request.mediaNo == null || request.mediaNo.length() == 0) {
            notifyError(UMScanCode.MEDIANO_IS_NULL);
            return;
        }

        // scanPay returns as soon as this thread starts; the reply arrives later through listener.
        new Thread(new Runnable() {
            public void run() {
                try {
                    //java到aidl传输字符串
                    String str = FastJsonUtils.toJson(request);
                    aidl.scanPay(str, listener);
                } catch(RemoteException e) {
                    e.printStackTrace();
                    ScanPayResponse result = new ScanPayResponse();
                    result.code = UMScanCode.SCAN_PAY_CALL_FAIL;
                    result.message = UMScanCode.scanInfos.get(result.code);
                    // Posted as failCode so the error takes the same parse path as a service reply
                    // and reaches onPayFail on the handler's thread.
                    handler.obtainMessage(failCode, FastJsonUtils.toJson(result)).sendToTarget();
                }
            }
        }).start();
    }

    private void notifyError(int errorCode) {
        ScanPayResponse result = new ScanPayResponse();
        result.code = errorCode;
        result.message = UMScanCode.scanInfos.get(result.code);
        notifyFail(result);
    }

    private void dispatchResult(int msgCode, ScanPayResponse response) {
        // A what value outside the three codes matches no case and is dropped without a callback.
        switch(msgCode) {
            case successCode:
                notifySuccess(response);
                break;
            case failCode:
                notifyFail(response);
                break;
            case unknownCode:
                notifyUnknown(response);
                break;
        }
    }

    private void notifySuccess(ScanPayResponse response) {
        if(callback != null) {
            callback.onPaySuccess(response);
        }
    }

    private void notifyFail(ScanPayResponse response) {
        if(callback != null) {
            callback.onPayFail(response);
        }
    }

    private void notifyUnknown(ScanPayResponse response) {
        if(callback != null) {
            callback.onPayUnknown(response);
        }
    }
}
