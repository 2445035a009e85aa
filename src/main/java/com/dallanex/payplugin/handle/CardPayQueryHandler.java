/*
 * Runs a quick-pay card query on a bound remote service and turns its JSON replies into calls on
 * one caller-supplied callback. query checks the network and the request first, and reports a
 * failure straight to onQueryError on the calling thread. Otherwise a new thread serializes the
 * request and passes it, with the binder listener, to cardPayQuery. The listener tags each reply
 * with a private message code and posts it to handler, which parses it into BankCardPayResponse
 * and routes it through dispatch on handler's looper. Each query replaces the shared callback
 * field, so replies still pending from an earlier query reach the newest callback.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.CardQueryCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.BankCardPayResponse;
import com.dallanex.payplugin.bean.CardPayQueryRequest;
import com.dallanex.payplugin.callback.UMCardPayQueryCallback;
import com.dallanex.payplugin.code.CardPayQueryCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

/**
 * 快捷查询handler
 */
public class CardPayQueryHandler {
    /**
     * Volatile, so the double-checked locking in getInstance cannot publish a half-built instance
     * to another thread.
     */
    private static volatile CardPayQueryHandler instance;

    private CardPayQueryHandler() {
    }

    public static CardPayQueryHandler getInstance() {
        if (instance == null) {
            synchronized (CardPayQueryHandler.class) {
                if (instance == null) {
                    instance = new CardPayQueryHandler();
                }
            }
        }
        return instance;
    }

    /**
     * The no-argument Handler constructor runs while the singleton is built, so the handler is
     * bound to the Looper of the thread that first calls getInstance. That thread must have a
     * Looper or construction throws, and every callback method later runs on that thread.
     */
    private Handler handler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage, so every message sent here goes
        // straight to JSON parsing, and a Runnable posted to this handler would not be run.
        @Override
        public void dispatchMessage(Message msg) {
            try {
                BankCardPayResponse response = FastJsonUtils.getSingleBean((String) msg.obj,
                        BankCardPayResponse.class);
                dispatch(msg.what, response);
            } catch (JSONException e) {
                BankCardPayResponse response0 = new BankCardPayResponse();
                response0.code = CardPayQueryCode.QUERY_RESULT_JSON_PARSE_FAIL;
                response0.message = CardPayQueryCode.queryInfos.get(CardPayQueryCode.QUERY_RESULT_JSON_PARSE_FAIL);
                onQueryError(response0);
                e.printStackTrace();
            }
        }
    };

    private UMCardPayQueryCallback callback;

    /**
     * These are Message what values used only inside this class to tag listener replies. Being
     * constant final fields, they can serve as case labels in dispatch.
     */
    private final int successCode = 60010001;
    private final int failCode = 60010002;
    private final int payingCode = 60010003;
    private final int queryErrorCode = 60010004;

    /**
     * 通知错误信息
     */
    private void notifyError(int code) {
        buildAndNotify(code, "", "");
    }

    /**
     * Maps a message code to one callback method. An unrecognised code is dropped without
     * notifying anyone.
     */
    private void dispatch(int what, BankCardPayResponse data) {
        switch (what) {
            case successCode:
                onSuccess(data);
                break;
            case failCode:
                onFail(data);
                break;
            case payingCode:
                onPaying(data);
                break;
            case queryErrorCode:
                onQueryError(data);
                break;

            default:
                break;
        }
    }

    private void buildAndNotify(int errorCode, String orderid2, String type) {
        BankCardPayResponse errData = new BankCardPayResponse();
        errData.code = errorCode;
        errData.orderId = orderid2;
        errData.payType = type;
        errData.message = CardPayQueryCode.queryInfos.get(errorCode);
        onQueryError(errData);
    }

    private void onSuccess(BankCardPayResponse data) {
        // Each on* method does nothing while callback is null, so replies that arrive when no
        // callback is set are discarded.
        if (null != callback) {
            callback.onPaySuccess(data);
        }

    }

    private void onFail(BankCardPayResponse data) {
        if (null != callback) {
            callback.onPayFail(data);
        }

    }

    private void onPaying(BankCardPayResponse data) {
        if (null != callback) {
            callback.onPaying(data);
        }

    }

    private void onQueryError(BankCardPayResponse backQuickbankcard) {
        if (null != callback) {
            callback.onQueryError(backQuickbankcard);
        }

    }

    /**
     * Binder methods run on binder threads, so each only posts the raw JSON. Each goes to the
     * caller's method of the same name, and onCardQueryError to onQueryError.
     */
    private CardQueryCallback listener = new CardQueryCallback.Stub() {

        @Override
        public void onCardQueryError(String json) throws RemoteException {
            handler.obtainMessage(queryErrorCode, json).sendToTarget();
        }

        @Override
        public void onPaying(String json) throws RemoteException {
            handler.obtainMessage(payingCode, json).sendToTarget();
        }

        @Override
        public void onPayFail(String json) throws RemoteException {
            handler.obtainMessage(failCode, json).sendToTarget();
        }

        @Override
        public void onPaySuccess(String json) throws RemoteException {
            handler.obtainMessage(successCode, json).sendToTarget();
        }

    };



    public void query(final Context mContext, final UMFAidlInterface service, final
    CardPayQueryRequest request, UMCardPayQueryCallback callback) {
        // Stored before the checks, so even the synchronous errors below reach this call's
        // callback.
        this.callback = callback;
        // A null context skips the network check and goes straight to the request check.
        if (mContext != null && !NetworkUtils.isNetworkAvailable(mContext)) {
            notifyError(CardPayQueryCode.NO_NETWORK);
            return;
        }
        if (null == request) {
            notifyError(CardPayQueryCode.QUERY_INFO_IS_NULL);
            return;
        }
        // The remote call runs on a fresh thread so the caller is not blocked during the binder
        // transaction. One thread is started per query, and it ends when cardPayQuery returns or
        // throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestString = FastJsonUtils.toJson(request);
                    service.cardPayQuery(requestString, listener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed remote call is posted as queryErrorCode, so it arrives on the
                    // handler thread as onQueryError with code 60040033.
                    BankCardPayResponse resp = new BankCardPayResponse();
                    resp.code = CardPayQueryCode.CARD_QYERY_CALL_FAIL;
                    resp.message = CardPayQueryCode.queryInfos.get(CardPayQueryCode.CARD_QYERY_CALL_FAIL);
                    handler.obtainMessage(queryErrorCode, FastJsonUtils.toJson(resp)).sendToTarget();
                }

            }
        }).start();
    }

}
