/*
 * Marks comments per account in the "sp_up_mark" file, using the same
 * accountCacheKey_key_commentId key layout that CommentPrefs uses in its own files. saveMark
 * writes true, isMarked reads with a default of false, and removeMark deletes the key.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.base.account.AccountCenter;

public class MarkPrefs {
    public static void saveMark(String key, String commentId) {
        // A null or empty commentId makes saveMark and removeMark do nothing; isMarked does not
        // make this check.
        if (commentId != null && commentId.length() > 0) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_mark", 0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(accountKey + "_" + key + "_" + commentId, true);
            SharedPrefsHelper.commit(edit);
        }
    }

    public static boolean isMarked(String key, String commentId) {
        String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_mark", 0);
        return sp.getBoolean(accountKey + "_" + key + "_" + commentId, false);
    }

    public static void removeMark(String key, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_mark", 0);
            SharedPreferences.Editor edit = sp.edit();
            // Removing the key rather than writing false leaves no entry, so isMarked falls back
            // to its false default.
            edit.remove(accountKey + "_" + key + "_" + commentId);
            SharedPrefsHelper.commit(edit);
        }
    }
}
