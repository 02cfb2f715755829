package com.tencent.reading.startup.ui;

import android.app.Activity;

/**
 * Set-up a page runs right after setContentView: makes its content view follow the visible
 * window height, so the soft keyboard shrinks the page instead of covering it (see
 * {@link AndroidBug5497Workaround}).
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    /** The activity's content view must already be set. A null activity is ignored. */
    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        AndroidBug5497Workaround.assistActivity(activity);
    }
}
