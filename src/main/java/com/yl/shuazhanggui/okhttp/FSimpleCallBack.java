/*
 * OkHttp callback base whose failures are reported on the main thread: a toast with the
 * sys_network_error string when a context was given, then the subclass's onFail(). Nothing happens
 * before a request or on a response unless a subclass overrides those methods.
 */
package com.yl.shuazhanggui.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.spotsDialog.SpotsDialog;

import java.io.IOException;

public abstract class FSimpleCallBack<T> extends BaseCallback<T> {
    private SpotsDialog mDialog;
    private Context mContext;

    public FSimpleCallBack(Context context) {

        mContext = context;

    }

    /**
     * 请求服务器之前
     */
    @Override
    public void onRequestBefore(Request request) {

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
        // Posting moves the toast and onFail() onto the UI thread, so onFail() may touch views; it
        // runs after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    BToast.show(mContext.getString(R.string.sys_network_error));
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
