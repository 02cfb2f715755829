/*
 * Tracks read article ids in "sp_news_had_read" and played video ids in "sp_video_had_read",
 * storing true per id and reading false for any id not stored. removeRead and clearRead act only
 * on the article file, never on the video file. hasReadPosition only checks whether a key exists
 * in "sp_news_read_position", which no method here writes.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;

import java.util.List;

public class NewsReadPrefs {
    public static void markRead(String newsId) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_news_had_read", 0).edit();
        editor.putBoolean(newsId, true);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static boolean isRead(String newsId) {
        return Application.getInstance().getSharedPreferences("sp_news_had_read", 0).getBoolean(newsId, false);
    }

    /**
     * A null or empty list does nothing; otherwise all removals share one editor, so they land in
     * one commit rather than one commit per id.
     */
    public static void removeRead(List<String> newsIds) {
        if (newsIds != null && newsIds.size() > 0) {
            Editor editor = Application.getInstance().getSharedPreferences("sp_news_had_read", 0).edit();
            for (String newsId : newsIds) {
                editor.remove(newsId);
            }
            SharedPrefsHelper.commitEditor(editor);
        }
    }

    public static void clearRead() {
        Editor editor = Application.getInstance().getSharedPreferences("sp_news_had_read", 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }

    /** Marks a video id as played, in its own store "sp_video_had_read". */
    public static void addReadVid(String vid) {
        // A null or empty vid returns before the file is opened.
        if (vid == null || vid.length() == 0) {
            return;
        }
        Editor editor = Application.getInstance().getSharedPreferences("sp_video_had_read", 0).edit();
        editor.putBoolean(vid, true);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static boolean isVidRead(String vid) {
        // A null vid returns false without reading the file.
        return vid != null && Application.getInstance().getSharedPreferences("sp_video_had_read", 0).getBoolean(vid, false);
    }

    /** Whether a reading position was kept for the article key, in "sp_news_read_position". */
    public static boolean hasReadPosition(String key) {
        return key != null && Application.getInstance().getSharedPreferences("sp_news_read_position", 0).contains(key);
    }
}
