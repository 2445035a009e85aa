/*
 * OkHttp callback base that shows a SpotsDialog while a request is in flight: onRequestBefore()
 * shows it and either onFailure() or onResponse() dismisses it. Failures then get a
 * sys_network_error toast, when a context was given, and the subclass's onFail(), both on the main
 * thread.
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

public abstract class FSpotsCallBack<T> extends BaseCallback<T> {
    private SpotsDialog mDialog;
    private Context mContext;

    public FSpotsCallBack(Context context) {
        mDialog = new SpotsDialog(context);
        mContext = context;

    }

    public void showDialog() {
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();

        }
    }

    /**
     * 请求服务器之前
     */
    @Override
    public void onRequestBefore(Request request) {
        showDialog();
    }

    /**
     * 请求服务器失败
     */
    @Override
    public void onFailure(Request request, IOException e) {
        // Dismissed before posting, so the dialog is already gone when the toast and onFail() run.
        dismissDialog();
        callOnFail(request, e);
    }

    /**
     * 将请求失败的方法运行在主线程
     */
    private void callOnFail(final Request request, final IOException e) {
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
        dismissDialog();
    }

    public abstract  void onFail(Request request, IOException e);

}
