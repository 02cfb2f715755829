/*
 * Records reported ids as true in "sp_pic_slide_had_report", and lookups default to false. The
 * video-play methods forward to the same mark and check, so a video id and a picture id with equal
 * text share one entry. getPrefs and isReportedIn let a caller open the file once and test many
 * ids against that one handle.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;

public class PicSlideReportPrefs {
    public static void markReported(String id) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_pic_slide_had_report", 0).edit();
        editor.putBoolean(id, true);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static boolean isReported(String id) {
        return Application.getInstance().getSharedPreferences("sp_pic_slide_had_report", 0).getBoolean(id, false);
    }

    public static void setVideoPlayReported(String id) {
        markReported(id);
    }

    public static boolean isVideoPlayReported(String id) {
        return isReported(id);
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences("sp_pic_slide_had_report", 0);
    }

    /**
     * Reads from whatever preferences object the caller passes, so it matches isReported only when
     * given the handle from getPrefs().
     */
    public static boolean isReportedIn(String id, SharedPreferences pref) {
        return pref.getBoolean(id, false);
    }

    public static void clearReports() {
        Editor editor = Application.getInstance().getSharedPreferences("sp_pic_slide_had_report", 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }
}
