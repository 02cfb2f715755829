/*
 * Stores drafts and plain strings in SharedPreferences files whose names the caller chooses, each
 * write using its own editor committed through SharedPrefsHelper.commitEditor. A draft is keyed by
 * its id, with its toString form as the value, so saving again with the same id replaces it.
 * clearAllDrafts wipes only the three fixed files "sp_draft", "share_draft" and "msg_draft".
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.model.pojo.Draft;
import com.tencent.reading.system.Application;

public class DraftPrefs {
    public static void saveDraft(Draft draft, String fileName) {
        Editor editor = Application.getInstance().getSharedPreferences(fileName, 0).edit();
        editor.putString(draft.getId(), draft.toString());
        SharedPrefsHelper.commitEditor(editor);
    }

    public static void saveString(String key, String value, String fileName) {
        Editor editor = Application.getInstance().getSharedPreferences(fileName, 0).edit();
        editor.putString(key, value);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static void removeValue(String key, String prefName) {
        Editor editor = Application.getInstance().getSharedPreferences(prefName, 0).edit();
        editor.remove(key);
        SharedPrefsHelper.commitEditor(editor);
    }

    private static void clearPrefs(String pref) {
        Editor editor = Application.getInstance().getSharedPreferences(pref, 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }

    public static void clearAllDrafts() {
        clearPrefs("sp_draft");
        clearPrefs("share_draft");
        clearPrefs("msg_draft");
    }

    /**
     * Returns "" when the key is absent, so callers cannot tell a missing entry from a saved empty
     * string.
     */
    public static String getValue(String key, String fileName) {
        return Application.getInstance().getSharedPreferences(fileName, 0).getString(key, "");
    }
}
