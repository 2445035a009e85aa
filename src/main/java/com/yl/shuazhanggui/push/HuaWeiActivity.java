/*
 * Handles a push notification that the user opened from the system tray. It does this only when no
 * "sound_options" value is stored. It first wakes the screen if it is off, then posts a local
 * high-priority notification with the pushed title and summary, and then reads the summary aloud
 * through the shared speech synthesizer. On API 26 and above the notification is tied to a channel
 * with id "yl", which is created before posting.
 */
package com.yl.shuazhanggui.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;

import java.util.Map;

public class HuaWeiActivity extends AndroidPopupActivity {
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        String store = CacheInstance.getInstance().getStoredData(this, "sound_options");
        // Only an empty stored "sound_options" value turns the alert on; any non-empty value skips
        // the wake-up, the notification and the speech.
        if (store.isEmpty()){
            //先检查手机是否灰屏
            checkScreenOn(this);
            initNotification(this, title, summary);
            //播放语音
            BaiDuSpeechSynthesizer ttss = BaiDuSpeechSynthesizer.getinstance(this);
            ttss.speak(summary);
        }
    }

    public void checkScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isScreenOn()) {
                // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock switch the screen on, so
                // releasing it at once still leaves the screen lit without holding a lock.
                PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
                wl.acquire(); //亮屏
                wl.release();
            }
        } catch (Exception e) {
            // Any failure while waking is printed and swallowed, so the notification and the
            // speech still run.
            e.printStackTrace();
        }
    }

    private void initNotification(Context context, String title, String summary) {

        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // The channel id passed here must match the id of the channel created below, or the
        // notification has no channel to post to on API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //当sdk版本大于等于26
            builder = new Notification.Builder(context, "yl");
        } else { //当sdk版本小于26
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title);
        builder.setContentText(summary);
        builder.setSmallIcon(R.drawable.alicloud_notification_smallicon);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);//触摸后取消
        builder.setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //当sdk版本大于等于26
            String id = "yl";
            String description = "yl";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, description, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(false);
            // The channel is created on every call and must exist before notify.
            manager.createNotificationChannel(channel);
        }

        // The fixed id 1 means each new push replaces the previous notification instead of adding
        // another.
        manager.notify(1, builder.build());
    }
}
