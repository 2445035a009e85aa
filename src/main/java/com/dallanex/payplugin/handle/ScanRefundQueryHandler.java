/*
 * Runs a scan refund query against the remote payment service and reports the result to the most
 * recent UMScanRefundQueryCallback. queryRefund stores the callback and checks the network and the
 * request on the caller's thread. It then serializes the request and makes the binder call on a
 * new thread with refundCallbackStub. Replies and call failures are posted as JSON strings to
 * handler, which parses each into a ScanRefundQueryResponse and lets dispatch choose the callback
 * method by message code. Each queryRefund call replaces the stored callback, so replies to an
 * earlier query reach the newest one.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.ScanRefundQueryCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.ScanRefundQueryRequest;
import com.dallanex.payplugin.bean.ScanRefundQueryResponse;
import com.dallanex.payplugin.callback.UMScanRefundQueryCallback;
import com.dallanex.payplugin.code.ScanRefundQueryCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;
import com.dallanex.payplugin.util.DallaNexLog;


public class ScanRefundQueryHandler {

    /**
     * Message codes linking each stub method to its notify method in dispatch; errorCode also
     * carries a failed binder call.
     */
    private final int successCode = 1;
    private final int failCode = 2;
    private final int errorCode = 3;
    private final int unknownCode = 4;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private static volatile ScanRefundQueryHandler instance = null;

    public static ScanRefundQueryHandler getInstance(){
        if(instance == null){
            synchronized (ScanRefundQueryHandler.class){
                if(instance == null){
                    instance = new ScanRefundQueryHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Read by every notify method; while it is null, results are dropped.
     */
    private UMScanRefundQueryCallback refundCallback;

    /**
     * Declared before handler, but it reads handler only when a binder call arrives, and
     * construction has set it by then. Each remote method reaches the caller's method of the
     * same name.
     */
    ScanRefundQueryCallBack refundCallbackStub = new ScanRefundQueryCallBack.Stub() {
        @Override
        public void onRefundSuccess(String message) throws RemoteException {
            handler.obtainMessage(successCode, message).sendToTarget();
        }

        @Override
        public void onRefundFail(String message) throws RemoteException {
            handler.obtainMessage(failCode, message).sendToTarget();
        }

        @Override
        public void onRefundUnknown(String message) throws RemoteException {
            handler.obtainMessage(unknownCode, message).sendToTarget();
        }

        @Override
        public void onRefundError(String message) throws RemoteException {
            handler.obtainMessage(errorCode, message).sendToTarget();
        }
    };

    /**
     * Codes other than the four constants produce no callback.
     */
    private void dispatch(int what, ScanRefundQueryResponse response){
        switch (what){
            case successCode:
                notifySuccess(response);
                break;
            case failCode:
                notifyFail(response);
                break;
            case unknownCode:
                notifyUnknown(response);
                break;
            case errorCode:
                notifyError(response);
                break;
            default:
                break;
        }
    }
    /**
     * Bound to the Looper of the thread that constructs this object, so callbacks triggered by
     * binder replies run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            String json = (String) msg.obj;
            try {
                ScanRefundQueryResponse response = FastJsonUtils.getSingleBean(json,ScanRefundQueryResponse.class);
                dispatch(msg.what,response);
            } catch (JSONException e) {
                ScanRefundQueryResponse response = new ScanRefundQueryResponse();
                response.code = ScanRefundQueryCode.REFUND_QUERY_JSON_PARSE_FAIL;
                response.message = ScanRefundQueryCode.refundQueryInfo.get(ScanRefundQueryCode.REFUND_QUERY_JSON_PARSE_FAIL);
                notifyError(response);
                e.printStackTrace();
            }
        }
    };

    /**
     * Early failures skip handler: the callback runs on the caller's thread, with the message
     * looked up in refundQueryInfo by code.
     */
    void notifyErrorCode(int errorCode){
        ScanRefundQueryResponse response = new ScanRefundQueryResponse();
        response.code = errorCode;
        response.message = ScanRefundQueryCode.refundQueryInfo.get(errorCode);
        notifyError(response);
    }

    public void queryRefund(Context context, final UMFAidlInterface service, final ScanRefundQueryRequest request,UMScanRefundQueryCallback callback){
        refundCallback = callback;
        // The network check needs a context and runs before the null-request check, so an offline
        // call with a null request reports NO_NETWORK.
        if (context != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {// 手机断网,返回失败
                notifyErrorCode(ScanRefundQueryCode.NO_NETWORK);
                return;
            }
        }
        if (request == null) {
            notifyErrorCode(ScanRefundQueryCode.REFUND_QUEST_ISNULL);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonString = FastJsonUtils.toJson(request);
                    // Logged only in debug mode, as DallaNexLog decides.
                    DallaNexLog.e("toJson:" + jsonString);
                    service.scanRefundQuery(jsonString, refundCallbackStub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    ScanRefundQueryResponse response = new ScanRefundQueryResponse();
                    response.code = ScanRefundQueryCode.QUERY_CALL_FAIL;
                    response.message = ScanRefundQueryCode.refundQueryInfo.get(ScanRefundQueryCode.QUERY_CALL_FAIL);
                    // The failure is serialized and posted like a remote reply, so after parsing
                    // it reaches onRefundError on the handler thread.
                    handler.obtainMessage(errorCode, FastJsonUtils.toJson(response)).sendToTarget();
                }
            }
        }).start();
    }

    void notifyError(ScanRefundQueryResponse response){
        if (refundCallback != null){
            refundCallback.onRefundError(response);
        }
    }

    void notifySuccess(ScanRefundQueryResponse response){
        if (refundCallback != null){
            refundCallback.onRefundSuccess(response);
        }
    }

    void notifyFail(ScanRefundQueryResponse response){
        if (refundCallback != null){
            refundCallback.onRefundFail(response);
        }
    }

    void notifyUnknown(ScanRefundQueryResponse response){
        if (refundCallback != null){
            refundCallback.onRefundUnknown(response);
        }
    }
}
