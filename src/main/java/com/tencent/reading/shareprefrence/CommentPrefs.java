/*
 * Records per-account comment flags in shared preferences: up votes and a separate "tramp" flag in
 * the "sp_up_comment" file, and reports in "sp_report_comment". Every key is built as
 * accountCacheKey_key_commentId, with "_tramp" appended for the second flag, so each account keeps
 * its own flags. Writers fetch the current user's cache key, write through an editor and hand it
 * to SharedPrefsHelper.commit. Readers rebuild the same key and default to false. The last three
 * methods only forward to others.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.base.account.AccountCenter;

public class CommentPrefs {
    /**
     * For account "u1", key "news" and comment "c9", this writes true under "u1_news_c9".
     */
    public static void saveUpComment(String key, String commentId) {
        // A null or empty id writes nothing, so no key ending in "_" is created; the readers do
        // not make this check.
        if (commentId != null && commentId.length() > 0) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(accountKey + "_" + key + "_" + commentId, true);
            SharedPrefsHelper.commit(edit);
        }
    }

    public static void saveUpCommentTramp(String key, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
            SharedPreferences.Editor edit = sp.edit();
            // The key is saveUpComment's key plus "_tramp", e.g. "u1_news_c9_tramp", so both flags
            // can be set independently for one comment.
            edit.putBoolean(accountKey + "_" + key + "_" + commentId + "_tramp", true);
            SharedPrefsHelper.commit(edit);
        }
    }

    public static void clearUpComment(String key, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
            SharedPreferences.Editor edit = sp.edit();
            // Writes false rather than removing the key, so isUpComment gives the same answer as
            // for a comment never upped, but the entry stays in the file.
            edit.putBoolean(accountKey + "_" + key + "_" + commentId, false);
            SharedPrefsHelper.commit(edit);
        }
    }

    public static void clearUpCommentTramp(String key, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(accountKey + "_" + key + "_" + commentId + "_tramp", false);
            SharedPrefsHelper.commit(edit);
        }
    }

    public static boolean isUpComment(String key, String commentId) {
        String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
        // Absent keys read as false; a null commentId is concatenated as "null", giving a key
        // ending in "_null".
        return sp.getBoolean(accountKey + "_" + key + "_" + commentId, false);
    }

    public static boolean isUpCommentTramp(String key, String commentId) {
        String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
        return sp.getBoolean(accountKey + "_" + key + "_" + commentId + "_tramp", false);
    }

    /**
     * Lets a caller check another account's flag by passing its cache key, which must match what
     * getUserCacheKey gives for that account.
     */
    public static boolean isUpCommentForUser(String key, String commentId, String accountKey) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
        return sp.getBoolean(accountKey + "_" + key + "_" + commentId, false);
    }

    /**
     * Deletes the up-vote keys of all listed ids for the current account in one editor and one
     * commit; the "_tramp" keys of those comments stay.
     */
    public static void removeUpComments(String[] commentIds, String uiKey) {
        if (commentIds != null && commentIds.length > 0) {
            String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_comment", 0);
            SharedPreferences.Editor edit = sp.edit();
            int clen = commentIds.length;
            for (int i = 0; i < clen; i++) {
                edit.remove(accountKey + "_" + uiKey + "_" + commentIds[i]);
            }
            SharedPrefsHelper.commit(edit);
        }
    }

    /**
     * Unlike the up-vote writers, it does not check commentId, so a null id is stored under a key
     * ending in "_null".
     */
    public static void saveReportComment(String key, String commentId) {
        String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_report_comment", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(accountKey + "_" + key + "_" + commentId, true);
        SharedPrefsHelper.commit(edit);
    }

    public static boolean isReportComment(String key, String commentId) {
        String accountKey = AccountCenter.AccountManager.getInstance().getCurrentUser().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_report_comment", 0);
        return sp.getBoolean(accountKey + "_" + key + "_" + commentId, false);
    }

    public static void removeUpRecords(String[] commentIds, String uiKey) {
        removeUpComments(commentIds, uiKey);
    }

    public static boolean hasUpComment(String key, String commentId) {
        return isUpComment(key, commentId);
    }

    /** Records that the user upped this comment; same as saveUpComment. */
    public static void addUpRecord(String key, String commentId) {
        saveUpComment(key, commentId);
    }
}
