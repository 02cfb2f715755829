/*
 * Stores per-channel last-refresh times in a private SharedPreferences file, one long per key
 * built by concatenating a fixed prefix, the channel id and a tag. Reads return 0 when nothing has
 * been saved for that key, and clearRefreshTimes wipes every key in that file at once.
 */
package com.tencent.reading.rss.channels.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;

public class ChannelRefreshPrefs {

    /**
     * 获取上次刷新列表的时间
     */
    public static Long getLastRefreshTime(String channelId, String tag) {

        final SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_channel_refresh_time", Context.MODE_PRIVATE);
        // A result of 0 means no refresh time was recorded for this channel and tag.
        return sp.getLong("rss_last_refresh_items_time" + channelId + tag, 0);
    }

    /**
     * 保存上次刷新列表的时间
     */
    public static void saveLastRefreshTime(Long millTimes, String channelId, String tag) {
        final SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_channel_refresh_time", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putLong("rss_last_refresh_items_time" + channelId + tag, millTimes);
        SharedPrefsHelper.apply(editor);
    }

    /**
     * 清除刷新时间记录
     */
    public static void clearRefreshTimes() {
        final SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_channel_refresh_time", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in this preferences file, not just one channel's entry.
        editor.clear();
        SharedPrefsHelper.apply(editor);
    }
}
