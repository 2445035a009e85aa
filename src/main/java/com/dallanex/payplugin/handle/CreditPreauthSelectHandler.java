/*
 * Requests a credit pre-authorisation selection from a bound remote service and reports success,
 * failure or an unknown outcome to one caller callback. select checks the network on the calling
 * thread, reporting a missing network through onSelectFail at once. Otherwise a new thread
 * serializes the request and passes it, with the binder listener, to creditPreauthSelect. The
 * listener posts each JSON reply, tagged with a message code, to handler. handler parses it into
 * CreditPreauthSelectResponse and routes it through dispatch on handler's looper. The callback
 * field is shared and replaced by every select call.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.CreditPreauthSelectCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.CreditPreauthSelectRequest;
import com.dallanex.payplugin.bean.CreditPreauthSelectResponse;
import com.dallanex.payplugin.callback.UMPreauthSelectCallBack;
import com.dallanex.payplugin.code.CreditPreauthSelectCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

public class CreditPreauthSelectHandler {
    /**
     * Volatile, so another thread never sees a half-initialised instance through the
     * double-checked locking.
     */
    private static volatile CreditPreauthSelectHandler instance;

    private CreditPreauthSelectHandler() {
    }

    public static CreditPreauthSelectHandler getInstance() {
        if (instance == null) {
            synchronized (CreditPreauthDownHandler.class) {
                if (instance == null) {
                    instance = new CreditPreauthSelectHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the Looper of the thread that constructs the singleton, which must have one.
     * Because dispatchMessage is overridden, every message is treated as a JSON reply.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                CreditPreauthSelectResponse response = FastJsonUtils.getSingleBean((String) msg.obj,
                        CreditPreauthSelectResponse.class);
                dispatch(msg.what, response);
            } catch (JSONException e) {
                // An unparseable reply goes to onSelectUnknown, with JSON_ERROR and its text from
                // queryInfos.
                CreditPreauthSelectResponse response0 = new CreditPreauthSelectResponse();
                response0.code = CreditPreauthSelectCode.JSON_ERROR;
                response0.message = CreditPreauthSelectCode.queryInfos.get(CreditPreauthSelectCode.JSON_ERROR);
                onUnknown(response0);
                e.printStackTrace();
            }
        }
    };
    private UMPreauthSelectCallBack callback;
    /**
     * These are Message what values that only tag replies between listener and handler.
     */
    private final int successCode = 60170001;
    private final int failCode = 60170002;
    private final int unknownCode = 60170003;

    /**
     * 通知错误信息
     */
    private void notifyError(int code) {
        // Builds a response with the code and its text from queryInfos, and delivers it at once on
        // the calling thread as a failure.
        CreditPreauthSelectResponse errData = new CreditPreauthSelectResponse();
        errData.code = code;
        errData.message = CreditPreauthSelectCode.queryInfos.get(code);
        onFail(errData);
    }

    /**
     * Codes other than the three message values are ignored.
     */
    private void dispatch(int what, CreditPreauthSelectResponse data) {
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
            default:
                break;

        }
    }

    private void onSuccess(CreditPreauthSelectResponse data) {
        // Outcomes arriving while callback is null are dropped; onFail and onUnknown behave the
        // same way.
        if (null != callback) {
            callback.onSelectSuccess(data);
        }

    }

    private void onFail(CreditPreauthSelectResponse data) {
        if (null != callback) {
            callback.onSelectFail(data);
        }

    }

    private void onUnknown(CreditPreauthSelectResponse data) {
        if (null != callback) {
            callback.onSelectUnknown(data);
        }

    }



    /**
     * Routing: onPreauthSelectUnknown goes to onSelectUnknown, onPreauthSelectFailed to
     * onSelectFail, and onPreauthSelected to onSelectSuccess.
     */
    private CreditPreauthSelectCallBack listener = new CreditPreauthSelectCallBack.Stub() {

        @Override
        public void onPreauthSelectUnknown(String json) throws RemoteException {
            handler.obtainMessage(unknownCode, json).sendToTarget();
        }

        @Override
        public void onPreauthSelectFailed(String json) throws RemoteException {
            handler.obtainMessage(failCode, json).sendToTarget();
        }

        @Override
        public void onPreauthSelected(String json) throws RemoteException {
            handler.obtainMessage(successCode, json).sendToTarget();
        }
    };



    public void select(Context mContext, final UMFAidlInterface service, final CreditPreauthSelectRequest request,
                       UMPreauthSelectCallBack callback) {
        // Set before the network check, so a no-network error reaches this call's callback.
        this.callback = callback;
        // A null context skips the check and the request is sent without it.
        if (mContext != null && !NetworkUtils.isNetworkAvailable(mContext)) {
            notifyError(CreditPreauthSelectCode.NO_NETWORK);
            return;
        }
        // A new thread per call keeps the binder transaction off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestString = FastJsonUtils.toJson(request);
                    service.creditPreauthSelect(requestString, listener);
                } catch (RemoteException e) {
                    // The failure is serialized with CREDIT_PREAUTH_SELECT_FAIL and posted under
                    // failCode, so the caller sees it through onSelectFail on handler's looper.
                    e.printStackTrace();
                    CreditPreauthSelectResponse resp = new CreditPreauthSelectResponse();
                    resp.code = CreditPreauthSelectCode.CREDIT_PREAUTH_SELECT_FAIL;
                    resp.message = CreditPreauthSelectCode.queryInfos.get(CreditPreauthSelectCode.CREDIT_PREAUTH_SELECT_FAIL);
                    handler.obtainMessage(failCode, FastJsonUtils.toJson(resp)).sendToTarget();
                }

            }
        }).start();
    }
}
