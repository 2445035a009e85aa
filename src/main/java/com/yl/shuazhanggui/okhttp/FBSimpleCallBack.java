/*
 * OkHttp callback base that logs each failed request, then on the main thread shows a
 * network-error toast when a context was given and hands the request and exception to the
 * subclass's onFail().
 */
package com.yl.shuazhanggui.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.spotsDialog.SpotsDialog;

import java.io.IOException;

public abstract class FBSimpleCallBack<T> extends BaseCallback<T> {
    private SpotsDialog mDialog;
    private Context mContext;

    public FBSimpleCallBack(Context context) {

        mContext = context;

    }



    /**
     * 请求服务器失败
     */
    @Override
    public void onFailure(Request request, IOException e) {
        callOnFail(request, e);
    }

    /**
     * 将请求失败的方法运行在主线程
     */
    private void callOnFail(final Request request, final IOException e) {
        // The URL and stack trace are logged on the calling thread, before anything is posted.
        Log.i("===",request.urlString());
        e.printStackTrace();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (mContext != null) {
                    BToast.show("网络异常,请检查网络设置");
                }
                onFail(request, e);
            }
        });
    }

    @Override
    public void onResponse(Response response) {

    }

    public abstract  void onFail(Request request, IOException e);

}
