/*
 * Asks a bound service to read an MS card and delivers the parsed result to a
 * UMReadMSCardCallback. readMSCard stores the callback and makes the binder call on a new thread.
 * The service answers through listener, which posts the JSON reply to handler as success or
 * failure; handler parses it and calls the callback. One shared instance holds the callback, so
 * the most recent caller receives every later result.
 */
package com.dallanex.payplugin.handle;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.MSCardCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.MSCardResponse;
import com.dallanex.payplugin.callback.UMReadMSCardCallback;
import com.dallanex.payplugin.code.UMCardCode;
import com.dallanex.payplugin.util.FastJsonUtils;

public class ReadMSCardHandler {

    private static volatile ReadMSCardHandler instance;
    private final int successCode = 60010001;
    private final int failCode = 60010002;

    private UMReadMSCardCallback callback;

    /**
     * Bound to the Looper of the thread that first calls getInstance, where both callback methods
     * run.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                MSCardResponse response = FastJsonUtils.getSingleBean((String)msg.obj, MSCardResponse.class);
                // Only successCode counts as success; every other what, failCode included, goes to
                // onReadFail.
                if(msg.what == successCode) {
                    callback.onReadSuccess(response);
                } else {
                    callback.onReadFail(response);
                }
            } catch(JSONException e) {
                MSCardResponse result = new MSCardResponse();
                result.code = UMCardCode.READ_CARD_OTHER_ERROR;
                result.message = UMCardCode.cardInfos.get(result.code);
                callback.onReadFail(result);
                e.printStackTrace();
            }

        }
    };

    private MSCardCallback listener = new MSCardCallback.MSCardCallbackStub() {
        @Override
        public void onSuccess(String response) {
            handler.obtainMessage(successCode, response).sendToTarget();
        }


        @Override
        public void onError(String response) {
            handler.obtainMessage(failCode, response).sendToTarget();
        }

    };

    private ReadMSCardHandler() {
    }


    public static ReadMSCardHandler getInstance() {
        if (instance == null) {
            synchronized (ReadMSCardHandler.class) {
                if (instance == null) {
                    instance = new ReadMSCardHandler();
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

    public void readMSCard(final UMFAidlInterface aidl,UMReadMSCardCallback callback) {
        this.callback = callback;
        // readMSCard returns once this thread starts; the result arrives later through listener.
        new Thread(new Runnable() {
            public void run() {
                try {
                    aidl.readMSCard(listener);
                } catch(RemoteException e) {
                    e.printStackTrace();
                    MSCardResponse result = new MSCardResponse();
                    result.code = UMCardCode.READ_CARD_OTHER_ERROR;
                    result.message = UMCardCode.cardInfos.get(result.code);
                    // A binder failure gets the same READ_CARD_OTHER_ERROR code as a parse failure
                    // and is posted as failCode, so it is parsed and delivered on the handler's
                    // thread like a service reply.
                    handler.obtainMessage(failCode, FastJsonUtils.toJson(result)).sendToTarget();
                }
            }
        }).start();
    }


}
