/*
 * Reacts to keep-alive events: it logs off-screen activity events, forwards screen broadcasts to
 * SecretRenotifyManager, and reports user touches on the off-screen activity. A touch stores the
 * day's count in a static field and schedules touchTask. When touchTask runs, it reads that field
 * and reports the device manufacturer, model and count.
 */
package com.tencent.reading.push.listeners;

import android.content.Intent;

import com.tencent.reading.push.alive.KeepAliveController;
import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.notify.SecretRenotifyManager;
import com.tencent.reading.push.report.PropertiesReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.push.util.PushLogger;

import java.util.Properties;

public class KeepAliveListener extends KeepAliveController.AliveCallback {

    private static final String TAG = "KeepAlive";

    /**
     * Shared by all instances; it holds the last count given to onUserTouch and is read later when
     * reportUserTouch runs.
     */
    private static int timesToday = 0;

    @Override
    public void onAliveTick() {
        super.onAliveTick();
    }

    @Override
    public void onAliveCount(int count) {
        super.onAliveCount(count);
    }

    @Override
    public void onAliveStart() {
        super.onAliveStart();
    }

    @Override
    public void onAliveStop() {
        super.onAliveStop();
    }

    @Override
    public void onOffScreenShown() {
        super.onOffScreenShown();
        PushLogger.debug(TAG, "onOffScreenActivityShown");
    }

    @Override
    public void onOffScreenFinished() {
        super.onOffScreenFinished();
        PushLogger.debug(TAG, "onOffScreenActivityFinished");
    }

    @Override
    public void onUserTouch(int times) {
        super.onUserTouch(times);
        PushLogger.error(TAG, "User Touch OffScreenActivity!!! TimesToday:" + times);
        timesToday = times;
        // The pending touchTask is cancelled before a new one is posted, so touches arriving
        // within the 100 ms delay are meant to yield one report carrying the latest count.
        PushBridge.removeCallbacks(touchTask);
        PushBridge.postDelayed(touchTask, 100L);
    }

    @Override
    public void onAliveError(Exception e) {
        PushLogger.error(TAG, "KeepLive OffScreenActivity Exception", e);
    }

    /**
     * 收到亮屏，解锁广播
     *
     * @param action 详细的 Action 见 Intent
     */
    @Override
    public void onScreenAction(String action) {
        // Screen-on and unlock both mark unseen items as seen, screen-off is forwarded separately,
        // and other actions are ignored.
        if (Intent.ACTION_USER_PRESENT.equals(action)
                || Intent.ACTION_SCREEN_ON.equals(action)) {
            SecretRenotifyManager.getInstance().markUnseenAsSeen();
        }
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            SecretRenotifyManager.getInstance().onScreenOff();
        }
    }

    /**
     * Kept as one final instance so that removeCallbacks in onUserTouch names the same Runnable
     * that was posted earlier.
     */
    private final Runnable touchTask = new Runnable() {
        @Override
        public void run() {
            reportUserTouch();
        }
    };

    private void reportUserTouch() {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("manufacturer", DeviceInfo.getManufacturer());
        properties.setProperty("model", DeviceInfo.getModel());
        properties.setProperty("times_today", "" + timesToday);

        PropertiesReporter.report("boss_push_keepalive_user_touch_unfortunately", properties);
    }

}
