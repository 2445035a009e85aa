/*
 * Keeps one shared manager that binds to the pos-pay package's AIDL service and registers a
 * payment listener once the connection arrives. Callers get the instance, call init with a
 * Context, then call bindService. The connection callback stores the service proxy and the
 * connected flag. unbindService reads that same stored state to unregister the listener before it
 * unbinds. The listener callbacks only log the results the service reports, and the main-thread
 * Handler takes no action for the device-info message.
 */
package com.ixdevo.shouyintong.sdk.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.ixdevo.android.pospay.sdk.IPosPayManagerService;
import com.ixdevo.android.pospay.sdk.IPosPaymentListener;
import com.ixdevo.android.pospay.sdk.model.PosDeviceInfo;
import com.ixdevo.shouyintong.sdk.log.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PaymentManager {

    private static final String TAG = PaymentManager.class.getSimpleName();

    /**
     * This is set only by init, and bindService and unbindService both use it, so init must come
     * first or they throw NullPointerException.
     */
    private Context context;

    private static final int MESSAGE_GET_DEVICE_INFO = 101;

    private Lock mLock = new ReentrantLock();

    /**
     * This is set true when the service connects, even if registering the listener then fails, and
     * false on disconnect. unbindService leaves it unchanged.
     */
    private boolean isConnected = false;

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly built object.
     */
    private volatile static PaymentManager instance;

    private IPosPayManagerService posPayManagerService = null;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            synchronized (PaymentManager.class) {
                if (instance == null) {
                    instance = new PaymentManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    private boolean isConnected() {
        return isConnected;
    }

    public void bindService() {
        // 开始绑定服务
        LogUtils.e(TAG, "bindService is called, 开始绑定服务");
        Intent intent = new Intent();
        intent.setPackage("com.ixdevo.android.pospay");
        intent.setAction("com.ixdevo.android.pospay.sdk.aidl.service");
        // BIND_AUTO_CREATE starts the service if it is not running. The result arrives later on
        // mConnection, so posPayManagerService is still null when this returns.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        // 解除注册接口
        LogUtils.e(TAG, "unbindService is called, 解除注册");
        // A local copy is used because onServiceDisconnected can null the field between the check
        // and the call.
        IPosPayManagerService tempService = posPayManagerService;
        // If the binder has died, the remote unregister call would only fail, so it is skipped.
        if (tempService != null && tempService.asBinder().isBinderAlive()) {
            try {
                tempService.unRegisterPosPaymentListener(posPaymentListener);
            } catch (Exception re) {
                LogUtils.e(TAG, "unbindService is called, error:" + re.getMessage());
            }
        }
        // Context.unbindService throws IllegalArgumentException when this connection is not bound,
        // for example on a second call, so the error is caught and logged.
        try {
            // 解除绑定
            LogUtils.e(TAG, "unbindService is called, 解除绑定");
            context.unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "unbindService is called, error:" + e.getMessage());
        }
    }

    /**
     * This is a Binder stub, so calls from the service arrive on a binder thread, not the main
     * thread.
     */
    private IPosPaymentListener posPaymentListener = new IPosPaymentListener.Stub() {

        // 激活回调
        @Override
        public void startPosActivate(String authCode) {
            LogUtils.e(TAG, "startPosActivate() is called, authCode:" + authCode);
        }

        @Override
        public void onReceivePosActivate(boolean success, String code, String msg) {
            LogUtils.e(TAG, "onPosActivateResult() is called, code:"
                            + code
                            + ",msg:"
                            + msg
                            + ",suc:"
                            + success);
        }

        // 签到回调
        @Override
        public void startPosSign() {
            LogUtils.e(TAG, "startPosSign() is called");
        }

        @Override
        public void onReceivePosSign(boolean success, String code, String msg) {
            LogUtils.e(TAG, "onPosSignResult() is called, code:"
                            + code
                            + ",msg:"
                            + msg
                            + ",suc:"
                            + success);
        }

        //获取设备信息回调
        @Override
        public void startQueryDeviceInfo() {
            LogUtils.e(TAG, "queryDeviceInfo() is called");

        }

        @Override
        public void onReceiveQueryDeviceInfo(boolean success, String code, String msg, PosDeviceInfo deviceInfo) {
            LogUtils.e(TAG, "onQueryDeviceInfoResult() is called, code:"
                            + code
                            + ",msg:"
                            + msg
                            + ",suc:"
                            + success);
            // deviceInfo can be null here, so it is checked before its fields are read.
            if (deviceInfo != null) {
                LogUtils.e(TAG, "onQueryDeviceInfoResult() is called, " +
                                "获取设备信息,商户名称："
                                + deviceInfo.getMerchantName()
                                + "," + deviceInfo.getDeviceId());
            }
        }

    };

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.e(TAG, "ServiceConnection.onServiceConnected() is called, 绑定成功,name:" + componentName);
            // asInterface returns the local object when the service runs in this process, and a
            // remote proxy otherwise.
            IPosPayManagerService service = IPosPayManagerService.Stub.asInterface(iBinder);
            try {
                // 绑定成功，初始化回调接口添加进去
                posPayManagerService = service;
                isConnected = true;
                // 注册回调
                posPayManagerService.registerPosPaymentListener(posPaymentListener);
            } catch (Exception re) {
                LogUtils.e(TAG, "ServiceConnection.onServiceConnected() is called, error:" + re.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this when the service process is lost, not after unbindService. The
            // binding stays in place and can connect again later.
            isConnected = false;
            posPayManagerService = null;
            LogUtils.e(TAG, "ServiceConnection.onServiceDisconnected() is called, 绑定结束,name:" + componentName);
        }
    };

    /**
     * The Handler is tied to the main looper, so any message it handles runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_DEVICE_INFO:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
