package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The videos played so far, by item id.
 */
public class VideoPlayRecord {
    private static final String KEY = "played_video_ids";

    private static SharedPreferences prefs() {
        return SharedPrefsHelper.getPrefs();
    }

    public static synchronized void record(String id) {
        if (id == null) {
            return;
        }
        Set<String> ids = new HashSet<String>(prefs().getStringSet(KEY, new HashSet<String>()));
        if (ids.add(id)) {
            SharedPrefsHelper.apply(prefs().edit().putStringSet(KEY, ids));
        }
    }

    public static boolean isRecorded(String id) {
        return id != null && prefs().getStringSet(KEY, new HashSet<String>()).contains(id);
    }
}
