/*
 * Keeps upload image paths in the "sp_upload_image_path" file under caller-chosen keys, shared by
 * all accounts; clearPaths empties the whole file at once.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

public class ImagePathPrefs {
    public static void savePath(String key, String path) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, path);
        SharedPrefsHelper.commit(edit);
    }

    public static void clearPaths() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        SharedPrefsHelper.commit(edit);
    }

    public static String getPath(String key) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", 0);
        // Returns "" when no path was saved under the key, or after clearPaths.
        return sp.getString(key, "");
    }
}
