/*
 * Keeps a play count per account and key in the "sp_video_play_count" file, under keys of the form
 * "video_play_count_" + accountCacheKey + "_" + key. Both save and get ignore a null or empty key.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.base.account.AccountCenter;

public class VideoPlayCountPrefs {
    public static void savePlayCount(String key, int count) {
        if (!TextUtils.isEmpty(key)) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_video_play_count", 0);
            SharedPreferences.Editor edit = sp.edit();
            // For account "u1" and key "v7", a count of 3 is stored under
            // "video_play_count_u1_v7".
            edit.putInt("video_play_count_" + accountKey + "_" + key, count);
            SharedPrefsHelper.commit(edit);
        }
    }

    public static int getPlayCount(String key) {
        if (!TextUtils.isEmpty(key)) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_video_play_count", 0);
            return sp.getInt("video_play_count_" + accountKey + "_" + key, 0);
        }
        // An empty key and a key never saved both yield 0.
        return 0;
    }

    public static void clearPlayCounts() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_video_play_count", 0);
        SharedPreferences.Editor edit = sp.edit();
        // Clears every account's counts, not only the current user's.
        edit.clear();
        SharedPrefsHelper.commit(edit);
    }
}
