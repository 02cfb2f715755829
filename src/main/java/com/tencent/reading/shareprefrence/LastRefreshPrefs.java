/*
 * Stores refresh timestamps as strings in "sp_last_refresh_time", one entry per suffix, keyed as
 * "sp_recommend_last_refresh_time" followed by the suffix. A read with no saved value returns "",
 * and clearRefreshTimes wipes the whole file in one commit.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.utils.AppGlobals;

/**
 * 刷新时间戳的存取
 */
public class LastRefreshPrefs {
    /**
     * 获取刷新时间戳
     * @param key 键后缀
     * @return 时间戳
     */
    public static String getRefreshTime(String key) {
        // Example: key "news" reads the entry "sp_recommend_last_refresh_timenews", the same entry
        // saveRefreshTime writes for channel id "news".
        return AppGlobals.getApplication().getSharedPreferences("sp_last_refresh_time", 0).getString("sp_recommend_last_refresh_time" + key, "");
    }

    /**
     * 存储刷新时间戳
     * @param value 时间戳
     * @param channelId 键后缀
     */
    public static void saveRefreshTime(String value, String channelId) {
        Editor Editor = AppGlobals.getApplication().getSharedPreferences("sp_last_refresh_time", 0).edit();
        Editor.putString("sp_recommend_last_refresh_time" + channelId, value);
        SharedPrefsHelper.commitEditor(Editor);
    }

    /**
     * 清除所有时间戳
     */
    public static void clearRefreshTimes() {
        clearPrefsFile();
    }

    private static void clearPrefsFile() {
        Editor editor = AppGlobals.getApplication().getSharedPreferences("sp_last_refresh_time", 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }
}
