/*
 * Submits a refund request to a bound service and reports success, failure, pending state and
 * progress updates to a UMRefundCallback. refund checks network access and the request on the
 * calling thread and reports a problem at once through onRefundFail. Otherwise it serializes the
 * request to JSON and calls the service on a new thread. The service's JSON replies come back
 * through listener, which tags each with one of four codes and posts it to handler; handler parses
 * the reply and dispatchResult chooses the callback method. The shared instance keeps one
 * callback, replaced by each refund call.
 */
package com.dallanex.payplugin.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.RefundCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.RefundRequest;
import com.dallanex.payplugin.bean.RefundResponse;
import com.dallanex.payplugin.callback.UMRefundCallback;
import com.dallanex.payplugin.code.UMRefundCode;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.dallanex.payplugin.util.NetworkUtils;

public class RefundHandler {

    private static volatile RefundHandler instance;
    /**
     * Constants used only as Message.what tags inside this class, which lets dispatchResult switch
     * on them; they only need to differ from one another, and matching values in other handlers do
     * no harm because each Handler receives only messages obtained from it.
     */
    private final int successCode = 60010001;//退款成功
    private final int failCode = 60010002;//退款失败
    private final int unknownCode = 60010003;//退款中
    private final int progressCode = 60010004;//退款状态
    /**
     * Replaced on each refund call, so later replies to an earlier refund reach the newest
     * callback.
     */
    private UMRefundCallback callback;

    /**
     * Created with the Looper of the thread that first calls getInstance; every callback method
     * except the early errors in refund runs on it.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                RefundResponse response = FastJsonUtils.getSingleBean(
                        (String)msg.obj, RefundResponse.class);
                dispatchResult(msg.what, response);
            } catch (JSONException e) {
                RefundResponse result = new RefundResponse();
                result.code = UMRefundCode.REFUND_RESULT_JSON_PARSE_FAIL;
                result.message = UMRefundCode.refundInfos.get(result.code);
                notifyUnknown(result);
                e.printStackTrace();
            }

        }
    };

    /**
     * onPending reaches onRefundUnknown, and onProgress reaches onProgressUpdate.
     */
    private RefundCallback listener = new RefundCallback.RefundCallbackStub() {
        @Override
        public void onSuccess(String response) {
            handler.obtainMessage(successCode, response).sendToTarget();
        }

        @Override
        public void onError(String response) {
            handler.obtainMessage(failCode, response).sendToTarget();
        }

        @Override
        public void onPending(String response) {
            handler.obtainMessage(unknownCode, response).sendToTarget();
        }

        @Override
        public void onProgress(String response) {
            handler.obtainMessage(progressCode, response).sendToTarget();
        }
    };

    private RefundHandler() {
    }

    /**
     * 获取当前对象实例
     * @return 当前对象实例
     */
    public static RefundHandler getInstance() {

        if (instance == null) {
            synchronized (RefundHandler.class) {
                if (instance == null) {
                    instance = new RefundHandler();
                }
            }
        }

        return instance;
    }

    /**
     * 提供给外部的接口函数
     * @param aidl  服务对象
     * @param request 退款请求
     * @param callback 退款结果回调
     */

    public void refund(final Context mContext,
            final UMFAidlInterface aidl, final RefundRequest request,
            UMRefundCallback callback) {

        this.callback = callback;
        // A null context skips this check. Example: a context with no network gives NO_NETWORK
        // through onRefundFail, and the request is never sent.
        if(mContext != null && !NetworkUtils.isNetworkAvailable(mContext)) {
            notifyError(UMRefundCode.NO_NETWORK);
            return;
        }

        if(request == null) {
            notifyError(UMRefundCode.REFUND_IS_NULL);
            return;
        }


        // refund returns as soon as this thread starts; results arrive later through listener and
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // java到aidl传输字符串
                    String str = FastJsonUtils.toJson(request);
                    aidl.refund(str, listener);
                } catch(RemoteException e) {
                    e.printStackTrace();
                    RefundResponse result = new RefundResponse();
                    result.code = UMRefundCode.REFUND_CALL_FAIL;
                    result.message = UMRefundCode.refundInfos.get(result.code);
                    // Posted as failCode so the error takes the same parse path as a service reply
                    // and reaches onRefundFail on the handler's thread.
                    handler.obtainMessage(failCode, FastJsonUtils.toJson(result))
                            .sendToTarget();
                }

            }

        }).start();

    }

    private void notifyError(int errorCode) {
        // Builds a response from a code and its refundInfos text; used only by the early checks in
        // refund.
        RefundResponse result = new RefundResponse();
        result.code = errorCode;
        result.message = UMRefundCode.refundInfos.get(result.code);
        notifyFail(result);
    }

    private void dispatchResult(int msgCode, RefundResponse response) {
        // Each of the four codes maps to exactly one callback method; any other what value is
        // ignored.
        switch (msgCode) {
            case successCode:
                notifySuccess(response);
                break;
            case failCode:
                notifyFail(response);
                break;
            case unknownCode:
                notifyUnknown(response);
                break;
            case progressCode:
                notifyProgress(response);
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

    private void notifyUnknown(RefundResponse response) {
        if(callback != null) {
            callback.onRefundUnknown(response);
        }
    }

    private void notifyProgress(RefundResponse response) {
        if(callback != null) {
            callback.onProgressUpdate(response);
        }
    }
}
