package com.tencent.reading.video.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.reading.system.Application;

/**
 * Remembers the download URL of apps whose download was started from a video card whose URL
 * had to be requested first, so later cards of the same package can use it without asking
 * again. Removing the app forgets it.
 */
public class AdDownloadTracker {
    private static final String PREFS = "ad_download_tracker";

    private AdDownloadTracker() {
    }

    private static SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void onDownloadStarted(String packageName, String url) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            return;
        }
        prefs().edit().putString(packageName, url).apply();
    }

    public static void onPackageRemoved(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        prefs().edit().remove(packageName).apply();
    }

    /** The remembered URL of packageName, or null. */
    public static String getDownloadUrlByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return prefs().getString(packageName, null);
    }
}
