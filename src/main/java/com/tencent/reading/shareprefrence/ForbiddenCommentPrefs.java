/*
 * Records comment ids as forbidden in the single file "sp_forbiden_comment_news", storing true
 * under each id. Lookups default to false, so an id that was never marked, was removed, or was
 * wiped by clearForbidden reads as not forbidden.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;

public class ForbiddenCommentPrefs {
    public static void markForbidden(String forbiddenNewsCommentId) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", 0).edit();
        editor.putBoolean(forbiddenNewsCommentId, true);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static boolean isForbidden(String forbiddenNewsCommentId) {
        return Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", 0).getBoolean(forbiddenNewsCommentId, false);
    }

    /**
     * Removing the key rather than writing false gives the same lookup result and leaves no entry
     * behind.
     */
    public static void removeForbidden(String forbiddenNewsCommentId) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", 0).edit();
        editor.remove(forbiddenNewsCommentId);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static void clearForbidden() {
        Editor editor = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }
}
