/*
 * Stores the OEM register id and the time it was last saved in a private SharedPreferences file,
 * opened through the bridge context on every call. OemPushRegState writes both values together
 * when a token arrives and resets both when it clears one. It reads them to decide whether a new
 * registration or an unregistration is needed.
 */
package com.tencent.reading.push.oem;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;

/**
 * push 模块文件存储定位文件
 */
class OemPushPrefs {

    private static final String OEM_PUSH_PREF = "oem_push_sp";

    private static final String KEY_LAST_REGISTER_TIME = "last_register_time";

    private static final String KEY_REGISTER_ID = "register_id";

    /**
     * 上次注册时间
     */
    static void saveLastRegisterTime(long now) {
        SharedPreferences.Editor editor = PushBridge.getContext()
                .getSharedPreferences(OEM_PUSH_PREF, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(KEY_LAST_REGISTER_TIME, now);
        // apply() writes to disk in the background, but the new value is visible to the next read
        // at once.
        editor.apply();
    }

    /**
     * 上次注册时间
     */
    static long getLastRegisterTime() {
        return PushBridge.getContext()
                .getSharedPreferences(OEM_PUSH_PREF, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_REGISTER_TIME, 0);
    }

    /**
     * 收到 RegisterId 后, 将其持久化
     */
    static void saveRegisterId(String registerId) {
        SharedPreferences.Editor editor = PushBridge.getContext()
                .getSharedPreferences(OEM_PUSH_PREF, Context.MODE_PRIVATE)
                .edit();
        editor.putString(KEY_REGISTER_ID, registerId);
        editor.apply();
    }

    /**
     * 读取已持久化的 RegisterId
     */
    static String getRegisterId() {
        return PushBridge.getContext()
                .getSharedPreferences(OEM_PUSH_PREF, Context.MODE_PRIVATE)
                .getString(KEY_REGISTER_ID, "");
    }
}
