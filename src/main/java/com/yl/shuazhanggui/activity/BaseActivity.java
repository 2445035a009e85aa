/*
 * Base activity for all screens. It handles system-recreated activities, clears the static
 * scan-result target on destroy, and offers event logging and thread-safe toasts. Printing binds
 * to the woyou AIDL service, whose proxy is set asynchronously in connService. The N900 device
 * must be obtained with initView2 before connectDevice connects it on a worker thread.
 */
package com.yl.shuazhanggui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.myView.BToast;
import com.zallarix.provider.qrscan.activity.ScanResult;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 所有界面的基类: 统计事件, 打印服务(商米 woyou), N910/N900 设备连接
 */
public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    /** 代码主动 finish() 前置为 true */
    public static boolean finishcalled;
    /** 正在用摄像头扫码 */
    public boolean cam;
    /**
     * Null until initView2 runs.
     */
    private N900Device n900Device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进程在后台被杀后由系统重建界面: 会话已丢失, 从启动页重新进入
        if (savedInstanceState != null && CacheInstance.getInstance().getBackstage_killing() == 0) {
            // finish() does not stop execution, so a subclass's onCreate still continues after
            // super.onCreate returns.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finishcalled = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // 扫码结果不再转给已关闭的页面
        if (ScanResult.act == this) {
            ScanResult.act = null;
        }
        super.onDestroy();
    }

    /**
     * 统计事件
     */
    public void onevent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    /**
     * 提示信息, type: 0 信息, 1 错误, 3 结果; 可在子线程调用
     */
    public void showMessage(final String msg, int type) {
        // Only type 1 logs at error level; types 0 and 3 both log at info.
        if (type == 1) Log.e(TAG, msg);
        else Log.i(TAG, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BToast.show(msg);
            }
        });
    }

    // ======================= 打印机相关 ===============================
    public IWoyouService woyouService;

    public ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * Every method is empty, so results and errors passed to this callback are dropped.
     */
    public ICallback mCallback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
        }
    };

    /**
     * 绑定打印服务
     */
    public void bindDeviceService() {
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Returns before the connection exists; woyouService is only set later in connService.
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑打印服务
     */
    public void unbindDeviceService() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound.
            unbindService(connService);
        } catch (IllegalArgumentException e) {
            // 未绑定
        }
        woyouService = null;
    }

    // ======================= N910/N900 ===============================
    public void initView2() {
        n900Device = N900Device.getInstance(this);
    }

    /**
     * 子线程连接设备
     */
    public void connectDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connects only when the device is not already alive. Any exception, including
                    // one from a missing initView2 call, is shown as an error toast.
                    if (!n900Device.isDeviceAlive()) n900Device.connectDeviceb();
                } catch (Exception e) {
                    showMessage("设备连接异常：" + e, 1);
                }
            }
        }).start();
    }
}
