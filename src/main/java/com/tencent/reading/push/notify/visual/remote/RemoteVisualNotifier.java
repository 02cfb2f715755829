package com.tencent.reading.push.notify.visual.remote;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.notify.NotifyIntentBuilder;
import com.tencent.reading.push.notify.NotifyLayoutConfig;
import com.tencent.reading.push.notify.NotifyManager;
import com.tencent.reading.push.notify.data.VisualNotifyData;
import com.tencent.reading.push.notify.floating.HeadsUpActivity;
import com.tencent.reading.push.notify.visual.UnlockPushSettings;
import com.tencent.reading.push.notify.visual.VisualNotifyController;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.wake.receiver.MonitorReceiver;

/**
 * On wake events (screen on, unlock) shows the newest push still standing once more: as a
 * heads-up card on an unlocked screen, as a notification again on a locked one, within the
 * interval and daily limits the remote config sets (a locked screen has its own daily limit).
 * Holds the ids of the push shown last for the event reports.
 */
public class RemoteVisualNotifier {

    private static final String TAG = "RemoteVisualNotifier";
    private static final String PREFS = "push_visual_notify";
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";
    private static final String KEY_LOCK_COUNT = "lock_count";
    private static final String KEY_LAST_SHOW = "last_show";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static long showInterval = 3600000L;
    public static long showDailyCount = 3;
    public static long lockShowDailyCount = 3;
    public static long queryInterval = 3600000L;

    private static RemoteVisualNotifier instance;

    public String pushId;
    public String newsId;
    /** 1 float (unlocked screen), 2 lock screen. */
    public int notifyType;

    private long lastQueryTime;

    public static synchronized RemoteVisualNotifier getInstance() {
        if (instance == null) {
            instance = new RemoteVisualNotifier();
        }
        return instance;
    }

    public synchronized void onWakeEvent(String action) {
        boolean unlocked = MonitorReceiver.getWakeSource(Intent.ACTION_USER_PRESENT).equals(action);
        if (!unlocked && !MonitorReceiver.getWakeSource(Intent.ACTION_SCREEN_ON).equals(action)) {
            return;
        }
        boolean locked = isScreenLocked();
        if (locked ? !NotifyLayoutConfig.showNotifications : !NotifyLayoutConfig.customLayoutEnabled) {
            return;
        }
        if (unlocked && !UnlockPushSettings.allowShowLatest) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastQueryTime < queryInterval) {
            return;
        }
        lastQueryTime = now;

        VisualNotifyController.Entry entry = VisualNotifyController.getInstance().getLatest();
        if (entry == null) {
            return;
        }
        SharedPreferences prefs = PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long day = now / DAY_MILLIS;
        int count = 0;
        int lockCount = 0;
        if (prefs.getLong(KEY_DAY, -1) == day) {
            count = prefs.getInt(KEY_COUNT, 0);
            lockCount = prefs.getInt(KEY_LOCK_COUNT, 0);
        }
        if (now - prefs.getLong(KEY_LAST_SHOW, 0) < showInterval
                || count >= showDailyCount
                || (locked && lockCount >= lockShowDailyCount)) {
            return;
        }

        pushId = entry.seq;
        newsId = entry.msg.getNewsId();
        notifyType = locked ? 2 : 1;
        VisualNotifyController.getInstance().removeNotify(entry.seq);
        if (locked) {
            NotifyManager.getInstance().showNotify(entry.msg, "0", true, entry.seq);
        } else {
            Intent intent = NotifyIntentBuilder.buildVisualNotifyIntent(PushBridge.getContext(),
                    entry.msg.getNewsId(), entry.msg.getChlid(), entry.seq);
            VisualNotifyData data = new VisualNotifyData(entry.msg.getTitle(), entry.msg.getMsg(), intent, entry.notifyId);
            data.newsId = entry.msg.getNewsId();
            HeadsUpActivity.show(data, entry.msg.getLeftPicUrl());
        }
        prefs.edit()
                .putLong(KEY_DAY, day)
                .putInt(KEY_COUNT, count + 1)
                .putInt(KEY_LOCK_COUNT, locked ? lockCount + 1 : lockCount)
                .putLong(KEY_LAST_SHOW, now)
                .apply();
        PushLogger.debug(TAG, "Show Visual Notify Seq:" + pushId + " Type:" + notifyType);
    }

    private boolean isScreenLocked() {
        try {
            KeyguardManager keyguard = (KeyguardManager) PushBridge.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            return keyguard != null && keyguard.isKeyguardLocked();
        } catch (Exception e) {
            return false;
        }
    }
}
