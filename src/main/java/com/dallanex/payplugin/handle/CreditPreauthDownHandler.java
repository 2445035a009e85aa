/*
 * Asks a bound remote service to complete a credit pre-authorisation and delivers its JSON replies
 * to one caller callback. download checks the network first and reports a problem through
 * onPayFail on the calling thread. Otherwise a new thread serializes the request and passes it,
 * with the binder listener, to creditPreauthDone. The listener tags each reply with one of four
 * message codes and posts it to handler. handler parses the reply into CreditPreauthDownResponse
 * and routes it through dispatch on handler's looper. Each download call replaces the shared
 * callback field, so late replies from an earlier call go to the newest callback.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.CreditPreauthDoneCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.CreditPreauthDownRequest;
import com.dallanex.payplugin.bean.CreditPreauthDownResponse;
import com.dallanex.payplugin.callback.UMCreditPreauthDownCallBack;
import com.dallanex.payplugin.code.CreditPreauthDownCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

public class CreditPreauthDownHandler {
    /**
     * Volatile, so the double-checked locking in getInstance cannot publish a partly constructed
     * instance.
     */
    private static volatile CreditPreauthDownHandler instance;

    private CreditPreauthDownHandler() {
    }

    public static CreditPreauthDownHandler getInstance() {
        if (instance == null) {
            synchronized (CreditPreauthDownHandler.class) {
                if (instance == null) {
                    instance = new CreditPreauthDownHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Built while the singleton is constructed, so it is bound to the Looper of the thread that
     * first calls getInstance, and all callback methods run on that thread. Overriding
     * dispatchMessage sends every message through JSON parsing.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                CreditPreauthDownResponse response = FastJsonUtils.getSingleBean((String) msg.obj,
                        CreditPreauthDownResponse.class);
                dispatch(msg.what, response);
            } catch (JSONException e) {
                CreditPreauthDownResponse response0 = new CreditPreauthDownResponse();
                response0.code = CreditPreauthDownCode.CREDIT_PREAUTH_RESULT_PARSE_FAIL;
                response0.message = CreditPreauthDownCode.cpdInfos.get(CreditPreauthDownCode.CREDIT_PREAUTH_RESULT_PARSE_FAIL);
                onUnknown(response0);
                e.printStackTrace();
            }
        }
    };

    private UMCreditPreauthDownCallBack callback;

    /**
     * These are Message what values local to this class. They only tag replies travelling from
     * listener to handler and are never sent to the service.
     */
    private final int successCode = 60140001;
    private final int failCode = 60140002;
    private final int unknownCode = 60140003;
    private final int progressCode = 60140004;

    /**
     * A local error gets its text from cpdInfos for the same code. Unlike service replies, it is
     * delivered at once on the calling thread, through onPayFail.
     */
    private void notifyError(int code) {
        CreditPreauthDownResponse errData = new CreditPreauthDownResponse();
        errData.code = code;
        errData.message = CreditPreauthDownCode.cpdInfos.get(code);
        onFail(errData);
    }

    /**
     * An unrecognised code falls to default and is silently dropped.
     */
    private void dispatch(int what, CreditPreauthDownResponse data) {
        switch (what) {
            case successCode:
                onSuccess(data);
                break;
            case failCode:
                onFail(data);
                break;
            case unknownCode:
                onUnknown(data);
                break;
            case progressCode:
                onProgress(data);
                break;
            default:
                break;
        }

    }

    private void onSuccess(CreditPreauthDownResponse data) {
        // With no callback set, the outcome is discarded; the same holds for onFail, onUnknown and
        // onProgress.
        if (null != callback) {
            callback.onPaySuccess(data);
        }

    }

    private void onFail(CreditPreauthDownResponse data) {
        if (null != callback) {
            callback.onPayFail(data);
        }

    }

    private void onUnknown(CreditPreauthDownResponse data) {
        if (null != callback) {
            callback.onPayUnknown(data);
        }

    }

    private void onProgress(CreditPreauthDownResponse data) {
        if (null != callback) {
            callback.onProgressUpdate(data);
        }

    }

    /**
     * Routing: onPreauthDoneUnknown goes to onPayUnknown, onPreauthDoneFailed to onPayFail,
     * onPreauthDone to onPaySuccess, and onPreauthDoneProgress to onProgressUpdate.
     */
    private CreditPreauthDoneCallBack listener = new CreditPreauthDoneCallBack.Stub() {

        @Override
        public void onPreauthDoneUnknown(String json) throws RemoteException {
            handler.obtainMessage(unknownCode, json).sendToTarget();
        }

        @Override
        public void onPreauthDoneFailed(String json) throws RemoteException {
            handler.obtainMessage(failCode, json).sendToTarget();
        }

        @Override
        public void onPreauthDone(String json) throws RemoteException {
            handler.obtainMessage(successCode, json).sendToTarget();
        }

        @Override
        public void onPreauthDoneProgress(String json) throws RemoteException {
            handler.obtainMessage(progressCode, json).sendToTarget();
        }
    };



    public void download(Context mContext, final UMFAidlInterface service, final CreditPreauthDownRequest request, UMCreditPreauthDownCallBack callback) {
        // Assigned before the checks, so the synchronous errors below reach this call's callback.
        this.callback = callback;
        // A null context skips the network check entirely.
        if (mContext != null && !NetworkUtils.isNetworkAvailable(mContext)) {
            notifyError(CreditPreauthDownCode.NO_NETWORK);
            return;
        }
        if (null == request) {
            notifyError(successCode);
            return;
        }
        // The binder call runs on a new thread so the caller is not blocked. The thread ends as
        // soon as creditPreauthDone returns; replies come later through listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestString = FastJsonUtils.toJson(request);
                    service.creditPreauthDone(requestString, listener);
                } catch (RemoteException e) {
                    // The failure is serialized and posted under failCode. It is therefore parsed
                    // and delivered through onPayFail on handler's looper, just like a service
                    // reply.
                    e.printStackTrace();
                    CreditPreauthDownResponse resp = new CreditPreauthDownResponse();
                    resp.code = 60140004;
                    resp.message = CreditPreauthDownCode.cpdInfos.get(60140004);
                    handler.obtainMessage(failCode, FastJsonUtils.toJson(resp)).sendToTarget();
                }

            }
        }).start();
    }
}
