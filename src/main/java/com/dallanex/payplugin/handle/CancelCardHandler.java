/*
 * Asks the remote payment service to stop searching for a card and reports the outcome to a
 * UMCancelCardCallback. cancelCard stores the callback and passes callbackStub to the service. The
 * stub's binder methods post a message to handler, whose dispatchMessage routes it to
 * notifySuccess or notifyFail on the handler's thread. The shared instance holds only one
 * callback, so a later cancelCard call redirects any reply still pending.
 */
package com.dallanex.payplugin.handle;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dallanex.payplugin.CancelSearchCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.callback.UMCancelCardCallback;


public class CancelCardHandler {

    /**
     * Same values as in ScanQueryHandler. Each class has its own handler, so the values never
     * collide.
     */
    private final int successMsg = 60010001;
    private final int failMsg = 60010002;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile CancelCardHandler instance = null;

    public static CancelCardHandler getInstance(){
        if (instance == null) {
            synchronized (CancelCardHandler.class) {
                if (instance == null) {
                    instance = new CancelCardHandler();
                }
            }
        }
        return instance;
    }

    private UMCancelCardCallback callback;

    /**
     * A Handler built with no arguments binds to the Looper of the thread constructing this
     * object, so the callback methods run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Both stub methods post a String, so the cast holds; on success the string is
            // discarded.
            dispatch(msg.what,(String) msg.obj);
        }
    };

    private void dispatch(int what,String msg){
        switch (what){
            case successMsg:
                notifySuccess();
                break;
            case failMsg:
                notifyFail(msg);
                break;
            default:
                break;
        }
    }

    private void notifyFail(String msg){
        if (callback != null){
            callback.onCancelFail(msg);
        }
    }

    private void notifySuccess(){
        if (callback != null){
            callback.onCancelSuccess();
        }
    }

    /**
     * Failures found before or during the binder call reach the callback at once on the caller's
     * thread; only the service's own replies go through handler.
     */
    public void cancelCard(UMFAidlInterface service, UMCancelCardCallback callback){
        this.callback = callback;
        try {
            if (service != null){
                service.stopSearchCard(callbackStub);
            }else {
                callback.onCancelFail("调用取消搜卡异常");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if (callback != null){
                callback.onCancelFail("停止搜卡异常");
            }
        }
    }

    private CancelSearchCallback callbackStub = new CancelSearchCallback.Stub() {
        @Override
        public void onSearchCancelled(String params) throws RemoteException {
            handler.obtainMessage(successMsg,params).sendToTarget();
        }

        @Override
        public void onSearchCancelFailed(String params) throws RemoteException {
            handler.obtainMessage(failMsg,params).sendToTarget();
        }
    };
}
