/*
 * Persists OPPO push state in the private SharedPreferences file oppo_push_sp. It stores the
 * current and last-reported register ids, the times of the last register and the last server
 * notification, and whether an unregister has completed. Every call reopens the file through
 * PushBridge's context. Writes use apply, so later reads in this process see them at once while
 * the disk write happens in the background.
 */
package com.tencent.reading.push.oppopush;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;

class PushPrefs {

    /**
     * This file name is shared by every accessor; changing it would leave all previously saved
     * values unread.
     */
    private static final String KEY_VALUE_NAME = "oppo_push_sp";

    static void setLastRegisterTime(long time) {
        SharedPreferences.Editor editor = PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong("last_register_time", time);
        editor.apply();
    }

    static long getLastRegisterTime() {
        // Returns 0 when the time was never set, which makes the elapsed time huge, so
        // RegisterThrottle treats registration as expired.
        return PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).getLong("last_register_time", 0);
    }

    static void setLastNotifyServerTime(long time) {
        SharedPreferences.Editor editor = PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong("last_notify_server_time", time);
        editor.apply();
    }

    static long getLastNotifyServerTime() {
        return PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).getLong("last_notify_server_time", 0);
    }

    static void setRegisterId(String registerId) {
        SharedPreferences.Editor editor = PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("register_id", registerId);
        editor.apply();
    }

    static String getRegisterId() {
        // Defaults to an empty string rather than null; PushEligibility tests it with
        // TextUtils.isEmpty.
        return PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).getString("register_id", "");
    }

    static void setHistoryRegisterId(String registerId) {
        SharedPreferences.Editor editor = PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("history_register_id", registerId);
        editor.apply();
    }

    static String getHistoryRegisterId() {
        // Empty by default, so RegisterThrottle.shouldNotify returns true for the first id it
        // sees.
        return PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).getString("history_register_id", "");
    }

    static void setHasDoneUnregister(boolean done) {
        SharedPreferences.Editor editor = PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_done_unregister", done);
        editor.apply();
    }

    static boolean hasDoneUnregister() {
        // False by default, so a fresh install is never treated as already unregistered.
        return PushBridge.getContext().getSharedPreferences(KEY_VALUE_NAME, Context.MODE_PRIVATE).getBoolean("has_done_unregister", false);
    }
}
