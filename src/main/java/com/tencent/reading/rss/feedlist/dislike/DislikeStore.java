/*
 * Keeps a per-id disliked flag in a private SharedPreferences file, accessed through a singleton
 * that is created on the first getInstance call.
 */
package com.tencent.reading.rss.feedlist.dislike;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DislikeStore {

    /**
     * Read when the singleton is built, so the Application instance must exist before getInstance
     * is first called.
     */
    private final SharedPreferences prefs = Application.getInstance().getSharedPreferences("sp_report_cai", Context.MODE_PRIVATE);

    private DislikeStore() {
    }

    public static DislikeStore getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isDisliked(String id) {
        // A missing id counts as not disliked.
        return prefs.contains(id) && prefs.getBoolean(id, false);
    }

    public void markDisliked(String id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(id, true);
        SharedPrefsHelper.commit(editor);
    }

    public void clearDislike(String id) {
        SharedPreferences.Editor editor = prefs.edit();
        // Writes false rather than removing the key, so a cleared id still exists as a key but
        // reads as not disliked.
        editor.putBoolean(id, false);
        SharedPrefsHelper.commit(editor);
    }

    public Map<String, Integer> getDislikeMap(List<String> idList) {
        // A null or empty list gives null, not an empty map. Otherwise each id maps to 1 if
        // disliked and 0 if not, and duplicate ids collapse into one entry.
        if (idList == null || idList.size() == 0) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>(idList.size());
        for (String s: idList) {
            map.put(s, isDisliked(s) ? 1 : 0);
        }
        return map;
    }

    private static class SingletonHolder {
        private static final DislikeStore instance = new DislikeStore();
    }
}
