/*
 * Static queries about device and app state used by the push code: whether the screen is off,
 * whether a non-push process of the app is running, and whether the last push arrived on the
 * current local day. Each method gets its Context from PushBridge rather than taking one as a
 * parameter.
 */
package com.tencent.reading.push.notify;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.common.PushTimeRecord;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NotifyStatusUtil {

    // 所有屏幕都处于关闭状态时返回true
    public static boolean isScreenOn3() {
        Context context = PushBridge.getContext();
        if (context == null) {
            return false;
        }

        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= 20) {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays = dm.getDisplays();
                if (displays != null && displays.length > 0) {
                    boolean screenOn = true;
                    for (Display display : displays) {
                        // A single display in another state, such as STATE_ON or STATE_DOZE, is
                        // enough to make the result false.
                        if (display.getState() != Display.STATE_OFF) {
                            screenOn = false;
                        }
                    }
                    if (screenOn) {
                        return true;
                    }
                }
            } else {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (!pm.isScreenOn()) {// 如果为true，则表示屏幕“亮”了
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Scans running processes for a name containing the package name lowercased with Locale.US.
     * Names that also contain "push" in any case are skipped. For example, "pkg:push" is ignored
     * while "pkg" or "pkg:web" returns true.
     */
    public static boolean isAppProcessRunning() {
        Context context = PushBridge.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName().toLowerCase(Locale.US);
        if (am != null && !TextUtils.isEmpty(packageName)) {
            try {
                List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
                if (processList != null && processList.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo process : processList) {
                        String processName = process.processName;
                        if (!TextUtils.isEmpty(processName) && processName.contains(packageName)) {
                            if (processName.toLowerCase().contains("push")) { // 排除push进程
                                continue;
                            }
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * 判断上次接收到消息的时间是否和今天在同一天
     *
     * @return 在同一天返回true，否则返回false
     */
    public static boolean isActiveToday() {
        long lastPushTime = PushTimeRecord.getLastPushTime();
        // Days are counted from the epoch in the default local time zone, so the day changes at
        // local midnight. For example, 23:30 and 00:30 local time on consecutive days differ by one.
        long cday = (lastPushTime + TimeZone.getDefault().getOffset(lastPushTime)) / 1000 / 3600 / 24;// 距离1970年的天数
        long now = System.currentTimeMillis();
        // The current time is converted with the same offset formula, so both values are whole
        // local days and equality means the same calendar date.
        long today = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 3600 / 24;
        return cday == today;
    }

}
