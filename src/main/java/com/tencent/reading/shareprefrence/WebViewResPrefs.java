/*
 * Tracks WebView resource versions and paths per resource type in the sp_webview_res_ver
 * preferences, plus one global update-status flag. For each type it keeps the current version
 * under the type name, the version that one replaced under the type name plus _last_ver, and a
 * path under the type name plus _path. saveResVersion moves the old current version into the
 * last-version slot before storing the new one.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.reading.system.Application;

public class WebViewResPrefs {
    public static void saveResVersion(String type, String version) {
        // An empty or null version is ignored, so a type's current version cannot be cleared
        // through this method.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        String lastVersion = sp.getString(type, "");
        // Saving the same version again does nothing, which keeps the last-version slot from being
        // overwritten with the current one. Example: with current 3, saving 4 records 3 as last
        // and 4 as current; saving 4 again changes nothing.
        if (lastVersion.equals(version)) {
            return;
        }
        saveIfChanged(type, lastVersion);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(type, version);
        SharedPrefsHelper.apply(editor);
    }

    public static String getLastVersion(String type) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        return sp.getString(type + "_last_ver", "");
    }

    public static void setUpdateStatus(boolean status) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("res_update_status", status);
        SharedPrefsHelper.apply(editor);
    }

    public static boolean getUpdateStatus() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        return sp.getBoolean("res_update_status", false);
    }

    public static void savePath(String type, String path) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(type + "_path", path);
        SharedPrefsHelper.apply(editor);
    }

    public static String getPath(String type) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        return sp.getString(type + "_path", "");
    }

    private static void saveLastVersion(String type, String version) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(type + "_last_ver", version);
        SharedPrefsHelper.apply(editor);
    }

    private static void saveIfChanged(String type, String version) {
        // Nothing is recorded when there was no previous version, as on a type's first save.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        String currentVersion = getLastVersion(type);
        if (version.equals(currentVersion)) {
            return;
        }
        saveLastVersion(type, version);
    }

    public static void clear() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_webview_res_ver", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPrefsHelper.apply(editor);
    }
}
