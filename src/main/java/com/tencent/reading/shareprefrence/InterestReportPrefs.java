/*
 * Keeps a like or dislike per key in "sp_report_interest" as a boolean, and stores two wording
 * strings and a face key in the same file. getInterest maps a key to one of three states: 1 for a
 * stored true, -1 for a stored false, and 0 for an empty key or no entry. getInterestMap and the
 * other read methods go through getInterest. Many public methods only forward to saveInterest,
 * removeInterest, getInterest or saveTip, so a change there reaches all of their callers.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestReportPrefs {
    private static String serverUrl = "http://media.example/newsapp_ls/0/4a0165f425e5b91e984863d3383eaee4/0";
    /**
     * The file handle is fetched once, at class load, so Application.getInstance() must already
     * return the application when this class is first touched.
     */
    private static final SharedPreferences interestPrefs = Application.getInstance().getSharedPreferences("sp_report_interest", 0);
    /**
     * These two strings are the defaults that getTip returns when no like or dislike wording has
     * been saved.
     */
    public static String addTip = "将增加此类推荐";
    public static String reduceTip = "将减少此类推荐";

    /**
     * Each key passes through normalizeKey first, and an empty result skips the write, so saving
     * with "" stores nothing.
     */
    public static void saveInterest(String interestStr, boolean tag) {
        interestStr = normalizeKey(interestStr);
        if (!StringUtils.isEmpty(interestStr)) {
            Editor editor = interestPrefs.edit();
            editor.putBoolean(interestStr, tag);
            SharedPrefsHelper.commitEditor(editor);
        }
    }

    public static void removeInterest(String interestStr) {
        interestStr = normalizeKey(interestStr);
        if (!StringUtils.isEmpty(interestStr)) {
            Editor editor = interestPrefs.edit();
            editor.remove(interestStr);
            SharedPrefsHelper.commitEditor(editor);
        }
    }

    public static int getInterest(String interestStr) {
        interestStr = normalizeKey(interestStr);
        if (StringUtils.isEmpty(interestStr)) {
            return 0;
        }
        // contains is checked before getBoolean because the false default alone cannot tell a
        // saved dislike from no entry. Example: a key saved with tag false returns -1, while a key
        // never saved returns 0.
        if (!interestPrefs.contains(interestStr)) {
            return 0;
        }
        return interestPrefs.getBoolean(interestStr, false) ? 1 : -1;
    }

    /** 1 liked, -1 disliked, 0 neither, as getInterest. */
    public static int getLikeState(String id) {
        return getInterest(id);
    }

    /**
     * Returns null, not an empty map, for a null or empty list. Otherwise each listed key maps to
     * its getInterest state, and a repeated key ends up as a single entry.
     */
    public static Map<String, Integer> getInterestMap(List<String> interestList) {
        if (interestList == null || interestList.size() == 0) {
            return null;
        }
        Map<String, Integer> interest = new HashMap(interestList.size());
        for (String interestStr : interestList) {
            interest.put(interestStr, Integer.valueOf(getInterest(interestStr)));
        }
        return interest;
    }

    /**
     * Like wording (true) goes under "like_tip_key" and dislike wording (false) under
     * "dislike_tip_key".
     */
    public static void saveTip(String tip, boolean keyDirection) {
        Editor editor = interestPrefs.edit();
        editor.putString(keyDirection ? "like_tip_key" : "dislike_tip_key", tip);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static String getTip(boolean keyDirection) {
        return interestPrefs.getString(keyDirection ? "like_tip_key" : "dislike_tip_key", keyDirection ? addTip : reduceTip);
    }

    public static void setInterest(String interestStr, boolean tag) {
        saveInterest(interestStr, tag);
    }

    /** Forgets any like or dislike for this key, as removeInterest. */
    public static void clearInterest(String interestStr) {
        removeInterest(interestStr);
    }

    public static int getInterestState(String interestStr) {
        return getInterest(interestStr);
    }

    /**
     * True only for a stored like; a dislike and a missing entry both give false.
     */
    public static boolean isLikedPrefs(String interestStr) {
        return getInterest(interestStr) == 1;
    }

    /** The like (true) or dislike (false) wording of the girl card, as saveTip. */
    public static void setGirlWording(String tip, boolean keyDirection) {
        saveTip(tip, keyDirection);
    }

    public static void setGirlFace(String faceKey) {
        saveFaceKey(faceKey);
    }

    /**
     * Written under the fixed key "face_key", replacing any earlier face key.
     */
    public static void saveFaceKey(String faceKey) {
        Editor editor = interestPrefs.edit();
        editor.putString("face_key", faceKey);
        SharedPrefsHelper.commitEditor(editor);
    }

    private static String normalizeKey(String key) {
        return key;
    }
}
