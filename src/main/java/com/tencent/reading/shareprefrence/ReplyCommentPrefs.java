/*
 * Records, per user, which reply ids were posted under a comment on a news item, as a string set
 * in "sp_reply_comment_new". Each set is keyed by the current user's cache key, the news id and
 * the comment id joined with "_", so the same comment under another login has its own set. Every
 * change copies the stored set into a new HashSet, edits the copy and writes it back, because the
 * set that getStringSet returns must not be modified in place. hasReplyForUser lets a caller check
 * with an explicit user key.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.thinker.framework.base.account.manager.UserManager;

import java.util.HashSet;
import java.util.Set;

public class ReplyCommentPrefs {
    public static void addReply(String newsId, String commentId, String replyCommentId) {
        // A null or empty comment id skips the write. The news id is not checked, so a null news
        // id becomes the text "null" inside the key.
        if (commentId != null && commentId.length() > 0) {
            String keyPrefix = UserManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences pref = Application.getInstance().getSharedPreferences("sp_reply_comment_new", 0);
            Editor Editor = pref.edit();
            // Example key: user key "u1", news "n9" and comment "c3" give "u1_n9_c3".
            Set<String> idSet = pref.getStringSet(keyPrefix + "_" + newsId + "_" + commentId, null);
            if (idSet != null) {
                idSet = new HashSet<String>(idSet);
                idSet.add(replyCommentId);
            } else {
                idSet = new HashSet();
                idSet.add(replyCommentId);
            }
            Editor.putStringSet(keyPrefix + "_" + newsId + "_" + commentId, idSet);
            SharedPrefsHelper.commitEditor(Editor);
        }
    }

    /**
     * Swaps one reply id for another. If no set exists yet, it starts one holding only the new id.
     * If the old id is absent, the new id is simply added.
     */
    public static void replaceReply(String newsId, String commentId, String oldReplyCommentId, String newReplyCommentId) {
        if (commentId != null && commentId.length() > 0) {
            String keyPrefix = UserManager.getInstance().getCurrentUser().getUserCacheKey();
            SharedPreferences pref = Application.getInstance().getSharedPreferences("sp_reply_comment_new", 0);
            Editor Editor = pref.edit();
            Set<String> idSet = pref.getStringSet(keyPrefix + "_" + newsId + "_" + commentId, null);
            if (idSet != null) {
                idSet = new HashSet<String>(idSet);
                idSet.remove(oldReplyCommentId);
                idSet.add(newReplyCommentId);
            } else {
                idSet = new HashSet();
                idSet.add(newReplyCommentId);
            }
            Editor.putStringSet(keyPrefix + "_" + newsId + "_" + commentId, idSet);
            SharedPrefsHelper.commitEditor(Editor);
        }
    }

    public static boolean hasReply(String newsId, String commentId) {
        String keyPrefix = UserManager.getInstance().getCurrentUser().getUserCacheKey();
        return !CollectionUtils.isEmpty(Application.getInstance().getSharedPreferences("sp_reply_comment_new", 0).getStringSet(keyPrefix + "_" + newsId + "_" + commentId, null));
    }

    /**
     * Same check as hasReply, except that the caller supplies the user part of the key instead of
     * the logged-in user.
     */
    public static boolean hasReplyForUser(String newsId, String commentId, String userIdKey) {
        return !CollectionUtils.isEmpty(Application.getInstance().getSharedPreferences("sp_reply_comment_new", 0).getStringSet(userIdKey + "_" + newsId + "_" + commentId, null));
    }

    /**
     * The parameters come in the order comment id, then news id, unlike the other methods here,
     * yet the key is still built with the news id first.
     */
    public static void removeReply(String commentId, String newsId) {
        String keyPrefix = UserManager.getInstance().getCurrentUser().getUserCacheKey();
        Editor Editor = Application.getInstance().getSharedPreferences("sp_reply_comment_new", 0).edit();
        Editor.remove(keyPrefix + "_" + newsId + "_" + commentId);
        SharedPrefsHelper.commitEditor(Editor);
    }

    /**
     * Drops one reply id and keeps an emptied set stored as an empty set instead of removing the
     * key. When no set exists, nothing is written, but the editor is still committed.
     */
    public static void removeReplyItem(String newsId, String commentId, String replyId) {
        String keyPrefix = UserManager.getInstance().getCurrentUser().getUserCacheKey();
        SharedPreferences pref = Application.getInstance().getSharedPreferences("sp_reply_comment_new", 0);
        Editor Editor = pref.edit();
        Set<String> idSet = pref.getStringSet(keyPrefix + "_" + newsId + "_" + commentId, null);
        if (idSet != null) {
            idSet = new HashSet<String>(idSet);
            idSet.remove(replyId);
            Editor.putStringSet(keyPrefix + "_" + newsId + "_" + commentId, idSet);
        }
        SharedPrefsHelper.commitEditor(Editor);
    }
}
