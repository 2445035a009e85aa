/*
 * Queries the state of a refund on a bound service and reports the answer to a
 * UMRefundStateQueryCallback as success, failure or query error. queryRefund checks network access
 * and the request on the calling thread and reports problems through onQueryError. Otherwise it
 * serializes the request, logs it and calls the service on a new thread. listener posts each JSON
 * reply to handler with a code naming the service method that produced it, and handler parses the
 * reply into a RefundResponse before dispatchResult calls the matching method. The shared instance
 * keeps only the latest callback.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.RefundQueryCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.RefundQueryRequest;
import com.dallanex.payplugin.bean.RefundResponse;
import com.dallanex.payplugin.callback.UMRefundStateQueryCallback;
import com.dallanex.payplugin.code.RefundStateQueryCode;
import com.dallanex.payplugin.code.UMRefundCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;
import com.dallanex.payplugin.util.DallaNexLog;

public class RefundQueryHandler {

    private static volatile RefundQueryHandler instance;
    private final int successCode = 60010001;//查询退款成功
    private final int failCode = 60010002;//查询退款失败
    private final int queryErrorCode = 60010003;//查询出错
    /**
     * Replaced on every queryRefund call; results of an earlier query go to whichever callback was
     * set last.
     */
    private UMRefundStateQueryCallback callback;

    /**
     * Bound to the Looper of the thread that first calls getInstance, which runs every callback
     * except the early input errors.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                RefundResponse response = FastJsonUtils.getSingleBean(
                        (String)msg.obj, RefundResponse.class);
                dispatchResult(msg.what, response);
            } catch(JSONException e) {
                // A parse failure takes its code and text from UMRefundCode, not
                // RefundStateQueryCode, and is reported through onQueryError.
                RefundResponse result = new RefundResponse();
                result.code = UMRefundCode.REFUND_RESULT_JSON_PARSE_FAIL;
                result.message = UMRefundCode.refundInfos.get(result.code);
                notifyQueryError(result);
                e.printStackTrace();
            }

        }
    };

    /**
     * Each reaches the caller's method of the same name.
     */
    private RefundQueryCallback listener = new RefundQueryCallback.RefundQueryCallbackStub() {
        @Override
        public void onRefundSuccess(String response) {
            handler.obtainMessage(successCode, response).sendToTarget();
        }

        @Override
        public void onRefundFail(String response) {
            handler.obtainMessage(failCode, response).sendToTarget();
        }

        @Override
        public void onQueryError(String response) {
            handler.obtainMessage(queryErrorCode, response).sendToTarget();
        }
    };

    private RefundQueryHandler() {
    }

    /**
     * 获取当前对象实例
     * @return 当前对象实例
     */

    public static RefundQueryHandler getInstance() {
        if (instance == null) {
            synchronized (RefundQueryHandler.class) {
                if (instance == null) {
                    instance = new RefundQueryHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 提供给外部的接口函数
     *
     *
     * @param aidl 服务对象
     * @param request 退款查询请求
     * @param callback 查询结果回调
     */
    public void queryRefund(final Context mContext,final UMFAidlInterface aidl, final RefundQueryRequest request,
            UMRefundStateQueryCallback callback) {
        this.callback = callback;
        // A null context skips this check. Input problems go to onQueryError rather than
        // onRefundFail, because notifyError routes there.
        if(mContext != null && !NetworkUtils.isNetworkAvailable(mContext)) {
            notifyError(RefundStateQueryCode.NO_NETWORK);
            return;
        }

        if(request == null) {
            notifyError(RefundStateQueryCode.QUERY_INFO_IS_NULL);
            return;
        }

        // queryRefund returns as soon as this thread starts; results come back later on the
        // handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //java到aidl传输字符串
                    String json = FastJsonUtils.toJson(request);
                    // The whole serialized request is written to the log at error level before the
                    // call.
                    DallaNexLog.e("toJson:" + json);
                    aidl.refundQuery(json, listener);
                } catch(RemoteException e) {
                    e.printStackTrace();
                    RefundResponse result = new RefundResponse();
                    result.code = RefundStateQueryCode.QYERY_PAY_CALL_FAIL;
                    result.message = RefundStateQueryCode.queryInfos.get(result.code);
                    // Posted as queryErrorCode, so a RemoteException ends in onQueryError with
                    // 60060044.
                    handler.obtainMessage(queryErrorCode,
                            FastJsonUtils.toJson(result)).sendToTarget();
                }
            }
        }).start();

    }

    /**
     * Text comes from RefundStateQueryCode.queryInfos, unlike the parse-failure path in handler,
     * which uses UMRefundCode.
     */
    private void notifyError(int errorCode) {
        RefundResponse result = new RefundResponse();
        result.code = errorCode;
        result.message = RefundStateQueryCode.queryInfos.get(result.code);
        notifyQueryError(result);
    }

    private void dispatchResult(int msgCode, RefundResponse response) {
        // A what value outside the three codes matches no case and is dropped.
        switch (msgCode) {
            case successCode:
                notifySuccess(response);
                break;
            case failCode:
                notifyFail(response);
                break;
            case queryErrorCode:
                notifyQueryError(response);
                break;
        }
    }

    private void notifySuccess(RefundResponse response) {
        if(callback != null) {
            callback.onRefundSuccess(response);
        }
    }

    private void notifyFail(RefundResponse response) {
        if(callback != null) {
            callback.onRefundFail(response);
        }
    }

    private void notifyQueryError(RefundResponse response) {
        if(callback != null) {
            callback.onQueryError(response);
        }
    }

}
