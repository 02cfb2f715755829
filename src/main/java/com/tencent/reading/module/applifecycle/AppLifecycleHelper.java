package com.tencent.reading.module.applifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle questions about single activities.
 */
public class AppLifecycleHelper {

    /**
     * True for an activity the launcher started: its intent is MAIN with the LAUNCHER category.
     */
    public static boolean isStartupActivity(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }
}
