/*
 * Persists one boolean flag per task type and item ID in a shared-preferences file. Each type uses
 * its own key prefix followed by the ID. The mark methods write true, and the is-done methods read
 * with a default of false. RedTaskManager checks these flags before sending a report and sets them
 * after a success. Nothing here clears a flag once it is set.
 */
package com.tencent.reading.promotion.redenvelope;

import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;

/**
 * 功能描述:红包任务本地存储，用于阅读、分享、视频、评论，不超过一次
 */
public class RedTaskRecordStore {
    /**
     * Opened when the class is first loaded, so Application.getInstance() must already return the
     * running application. Mode 0 is MODE_PRIVATE.
     */
    private static final SharedPreferences prefs = Application.getInstance().getSharedPreferences("sp_red_task_record", 0);

    public static void markReadTask(String articleId) {
        // Empty IDs are not stored. The query methods have no such guard, so asking about an empty
        // ID reads a key that no mark call writes, and the answer is false.
        if (StringUtils.isEmpty(articleId)) {
            return;
        }
        String key = "task_read_" + articleId;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, true);
        // The editor is committed through SharedPrefsHelper rather than directly; the same pattern
        // repeats for each task type.
        SharedPrefsHelper.applyEditor(editor);
    }

    public static boolean isReadTaskDone(String articleId) {
        String key = "task_read_" + articleId;
        return prefs.getBoolean(key, false);
    }

    public static void markShareTask(String articleId) {
        if (StringUtils.isEmpty(articleId)) {
            return;
        }
        String key = "task_share_" + articleId;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, true);
        SharedPrefsHelper.applyEditor(editor);
    }

    public static boolean isShareTaskDone(String articleId) {
        String key = "task_share_" + articleId;
        return prefs.getBoolean(key, false);
    }

    public static void markVideoTask(String videoId) {
        if (StringUtils.isEmpty(videoId)) {
            return;
        }
        String key = "task_video_" + videoId;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, true);
        SharedPrefsHelper.applyEditor(editor);
    }

    public static boolean isVideoTaskDone(String videoId) {
        String key = "task_video_" + videoId;
        return prefs.getBoolean(key, false);
    }

    public static boolean isCommentTaskDone(String articleId) {
        String key = "task_comment_" + articleId;
        return prefs.getBoolean(key, false);
    }

    public static void markCommentTask(String articleId) {
        if (StringUtils.isEmpty(articleId)) {
            return;
        }
        String key = "task_comment_" + articleId;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, true);
        SharedPrefsHelper.applyEditor(editor);
    }

}
