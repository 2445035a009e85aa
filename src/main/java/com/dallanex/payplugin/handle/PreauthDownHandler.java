/*
 * Sends a preauthorization-completion request to a bound service and reports the outcome to one
 * caller callback as success, failure or unknown. preauthDown checks its inputs on the calling
 * thread and reports the first problem at once. Otherwise it serializes the request to JSON and
 * makes the binder call on a new thread. The service answers through listener, whose methods post
 * the JSON reply to handler tagged with a result code; handler parses the reply and dispatchResult
 * picks the callback method. Everything goes through one shared instance, so the callback field
 * belongs to the most recent preauthDown call.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.PreauthCoverPayCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.PreauthDownRequest;
import com.dallanex.payplugin.bean.PreauthDownResponse;
import com.dallanex.payplugin.callback.UMPreauthDownCallBack;
import com.dallanex.payplugin.code.PreauthDownCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

public class PreauthDownHandler {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PreauthDownHandler instance;
    /**
     * These three are compile-time constants, being final and initialized with literals, which is
     * what lets dispatchResult use them as case labels; they travel only as Message.what values
     * inside this class.
     */
    private final int successCode = 60160001;//支付成功
    private final int failCode = 60160002;//支付失败
    private final int unknownCode = 60160003;//支付状态未知
    /**
     * Overwritten by every preauthDown call, so a reply that arrives after a newer call goes to
     * the newer caller's callback.
     */
    private UMPreauthDownCallBack callback;


    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * that thread runs every result callback except the early input errors.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                PreauthDownResponse response = FastJsonUtils.getSingleBean((String)msg.obj, PreauthDownResponse.class);
                dispatchResult(msg.what, response);
            } catch(JSONException e) {
                PreauthDownResponse result = new PreauthDownResponse();
                result.code = PreauthDownCode.PREAUTH_RESULT_JSON_PARSE_FAIL;
                result.message = PreauthDownCode.pdInfos.get(result.code);
                notifyUnknown(result);
                e.printStackTrace();
            }

        }
    };

    /**
     * Binder calls arrive on a binder thread, and each one only posts to handler.
     */
    private PreauthCoverPayCallBack listener = new PreauthCoverPayCallBack.Stub() {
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

    private PreauthDownHandler() {
    }


    public static PreauthDownHandler getInstance() {
        if (instance == null) {
            synchronized (PreauthDownHandler.class) {
                if (instance == null) {
                    instance = new PreauthDownHandler();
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

    public void preauthDown(final Context mContext, final UMFAidlInterface aidl, final PreauthDownRequest request, UMPreauthDownCallBack callback) {
        this.callback = callback;
        // A null context skips the network check instead of failing it. Each check below returns
        // after reporting, so only the first problem reaches onPayFail, synchronously on the
        // caller's thread and before any thread starts.
        if(mContext != null && !NetworkUtils.isNetworkAvailable(mContext)) {
            notifyError(PreauthDownCode.NO_NETWORK);
            return;
        }

        if(request == null) {
            notifyError(PreauthDownCode.PREAUTH_INFO_IS_NULL);
            return;
        }

        if(aidl == null) {
            notifyError(PreauthDownCode.BIND_ERROE);
            return;
        }
        // preauthDown returns as soon as this thread starts; the reply comes back later through
        // listener and handler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    //java到aidl传输字符串
                    String toJson = FastJsonUtils.toJson(request);
                    aidl.preauthDone(toJson, listener);
                } catch(RemoteException e) {
                    e.printStackTrace();
                    PreauthDownResponse result = new PreauthDownResponse();
                    // The error is serialized and posted as failCode so it takes the same
                    // parse-and-dispatch path as a service reply and reaches onPayFail on the
                    // handler's thread.
                    result.code = 60160043;
                    result.message = PreauthDownCode.pdInfos.get(result.code);
                    handler.obtainMessage(failCode, FastJsonUtils.toJson(result)).sendToTarget();
                }
            }
        }).start();
    }

    private void notifyError(int errorCode) {
        PreauthDownResponse result = new PreauthDownResponse();
        result.code = errorCode;
        result.message = PreauthDownCode.pdInfos.get(result.code);
        notifyFail(result);
    }

    private void dispatchResult(int msgCode, PreauthDownResponse response) {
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

    private void notifySuccess(PreauthDownResponse response) {
        if(callback != null) {
            callback.onPaySuccess(response);
        }
    }

    private void notifyFail(PreauthDownResponse response) {
        if(callback != null) {
            callback.onPayFail(response);
        }
    }

    private void notifyUnknown(PreauthDownResponse response) {
        if(callback != null) {
            callback.onPayUnknown(response);
        }
    }
}
