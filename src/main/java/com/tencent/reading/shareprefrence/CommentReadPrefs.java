/*
 * Keeps one read flag per key in the sp_comment_had_read preferences. markRead stores true under a
 * key, and isRead reports false for any key that was never marked.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

public class CommentReadPrefs {
    public static void markRead(String key) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_comment_had_read", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, true);
        SharedPrefsHelper.apply(editor);
    }

    public static boolean isRead(String key) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_comment_had_read", 0);
        return sp.getBoolean(key, false);
    }
}
