/*
 * Empties the whole sp_channel_preview preferences file. PrefsCleaner.clearAll calls this as one
 * step of its wipe.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

public class ChannelPreviewPrefs {
    public static void clear() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_channel_preview", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPrefsHelper.apply(editor);
    }
}
