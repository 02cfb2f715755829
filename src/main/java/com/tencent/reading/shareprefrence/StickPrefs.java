/*
 * Stores a long stick time per news id in "sp_stick" and returns all entries through getAllSticks.
 * Writes go through this class's own commitEditor, and exceptions while opening, editing or
 * committing are caught and printed instead of thrown.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.tencent.reading.system.Application;

import java.util.Map;

public class StickPrefs {
    public static void saveStick(String newsId, long stickTime) {
        try {
            Editor editor = Application.getInstance().getSharedPreferences("sp_stick", 0).edit();
            editor.putLong(newsId, stickTime);
            commitEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeStick(String newsId) {
        try {
            Editor editor = Application.getInstance().getSharedPreferences("sp_stick", 0).edit();
            editor.remove(newsId);
            commitEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses commit below API level 9 and apply from level 9 on; apply updates memory at once and
     * writes to disk in the background.
     */
    public static void commitEditor(Editor editor) {
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Callers must not modify the returned map; the values written by this class are Long stick
     * times.
     */
    public static Map<String, ?> getAllSticks() {
        return Application.getInstance().getSharedPreferences("sp_stick", 0).getAll();
    }
}
