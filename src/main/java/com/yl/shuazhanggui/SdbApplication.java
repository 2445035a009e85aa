/*
 * Application class that keeps a static self-reference and initialises the card-reader plugin and
 * the push SDK at startup. Push registration happens later, through initPushService. getMAC builds
 * the terminal ID from the wlan0 hardware address and falls back to a stored uuid.
 */
package com.yl.shuazhanggui;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dallanex.payplugin.DallaNex;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;

import java.net.NetworkInterface;

public class SdbApplication extends Application {
    /**
     * Set in onCreate and null before it runs.
     */
    private static SdbApplication instance;
    /** 阿里云推送已注册 */
    public static boolean inited = false;

    public static SdbApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // P2000L 刷卡插件
        DallaNex.getInstance().init(this);
        // Only initialises the push SDK. Registration is deferred to initPushService.
        PushServiceFactory.init(this);
    }

    /**
     * 注册阿里云推送 (同意隐私协议后由首页调用)
     */
    public void initPushService(Application application, final CommonCallback callback) {
        PushServiceFactory.getCloudPushService().register(application, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // inited is set only on success, and before the caller is notified. A failure
                // leaves it false.
                inited = true;
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 终端唯一编号: 无线网卡 MAC, 取不到时用本机保存的 uuid
     */
    public String getMAC(Context context) {
        try {
            // If there is no wlan0 interface, or no address, or an exception, the method falls
            // through to the cached uuid.
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                // Each byte is written as two uppercase hex digits, with colons between bytes.
                // Negative bytes print unsigned, so {0x0A, -1} gives "0A:FF".
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CacheInstance.getInstance().getUuid(context);
    }

    public String getVersion() {
        return VoiceRemindService.getVersionName(this);
    }
}
