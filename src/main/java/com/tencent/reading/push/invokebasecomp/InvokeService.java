/*
 * Serves as a service that reports a launch through LaunchTracker on each bind and each start
 * command, using the incoming intent as the source. On creation it stops itself and disables the
 * push switch when the push bridge is not ready. After each start command it stops itself and
 * returns START_NOT_STICKY unless its class name contains the key from
 * PushBridge.getReadingServiceKey, so only a matching subclass keeps running.
 */
package com.tencent.reading.push.invokebasecomp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.util.PushSwitchHelper;

/**
 * 外部调用入口，被绑定或启动时上报启动来源
 */
public class InvokeService extends Service {

    private static final String TAG = "InvokeService";

    @Override
    public IBinder onBind(Intent intent) {
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), intent);
        return null;
    }

    @Override
    public void onCreate() {
        if (!PushBridge.isBridgeReady()) {
            // 桥接未就绪，直接停止
            super.onCreate();
            stopSelf();
            PushSwitchHelper.disable();
            return;
        }

        super.onCreate();
        this.getClass().getCanonicalName();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), intent);
        int result = super.onStartCommand(intent, flags, startId);

        if (disableService()) {
            stopSelf();
            // START_NOT_STICKY tells the system not to recreate the stopped service if its process
            // is killed.
            result = Service.START_NOT_STICKY;
        }
        return result;
    }

    protected boolean disableService() {
        return !isReadingService();
    }

    private boolean isReadingService() {
        return this.getClass().getCanonicalName()
                .contains(PushBridge.getReadingServiceKey());
    }

    protected String getLaunchFrom() {
        return this.getClass().getCanonicalName();
    }
}
