package com.tencent.reading.system;

/**
 * Whether the app is in the foreground.
 */
public class AppState {
    /**
     * True while no activity of the app is visible.
     */
    public static boolean isInBackground() {
        Application app = Application.getInstance();
        return app == null || app.isActivityNotVisible();
    }
}
