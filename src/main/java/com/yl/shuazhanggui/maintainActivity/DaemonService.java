/*
 * A started service that cannot be bound.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台常驻服务：进程被系统回收后由系统重新拉起（START_STICKY），保持收款提醒等后台工作在线
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; on restart the
        // intent may be null.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind.
        return null;
    }
}
