package com.tencent.reading.utils;

import android.content.res.Configuration;

/**
 * The last configuration seen, so a change of screen size can be told apart from other changes.
 */
public class ConfigurationRecorder {
    private static final ConfigurationRecorder INSTANCE = new ConfigurationRecorder();

    private int lastScreenWidthDp;
    private int lastScreenHeightDp;
    private int lastSmallestScreenWidthDp;

    public static ConfigurationRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(Configuration config) {
        if (config == null) {
            return;
        }
        lastScreenWidthDp = config.screenWidthDp;
        lastScreenHeightDp = config.screenHeightDp;
        lastSmallestScreenWidthDp = config.smallestScreenWidthDp;
    }

    public synchronized boolean isScreenChanged(Configuration config) {
        return config != null && (config.screenWidthDp != lastScreenWidthDp
                || config.screenHeightDp != lastScreenHeightDp
                || config.smallestScreenWidthDp != lastSmallestScreenWidthDp);
    }

    /** The smallest screen width of the recorded configuration, in dp. */
    public synchronized int getLastScreenWidthDp() {
        return lastSmallestScreenWidthDp;
    }
}
