package com.tencent.reading.push.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;

/** When the push process last exited and when the last push was shown. */
public class PushTimeRecord {

    private static final String PREFS = "push_time_record";
    private static final String KEY_EXIT = "last_exit_time";
    private static final String KEY_PUSH = "last_push_time";

    private PushTimeRecord() {
    }

    private static SharedPreferences prefs() {
        return PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLastExitTime() {
        return prefs().getLong(KEY_EXIT, 0L);
    }

    public static void setLastExitTime(long time) {
        prefs().edit().putLong(KEY_EXIT, time).apply();
    }

    public static long getLastPushTime() {
        return prefs().getLong(KEY_PUSH, 0L);
    }

    public static void setLastPushTime(long time) {
        prefs().edit().putLong(KEY_PUSH, time).apply();
    }
}
