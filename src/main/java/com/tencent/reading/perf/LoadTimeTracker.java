package com.tencent.reading.perf;

import com.tencent.reading.log.LogUploader;

import java.util.Properties;

/**
 * Times a page load: the caller sets startTime when the load begins and reports the time taken
 * when the content arrives.
 */
public class LoadTimeTracker {
    public static long startTime;

    public static void report(String event, Properties properties, long durationMillis) {
        LogUploader.info("LoadTimeTracker", event + " " + durationMillis + "ms " + (properties != null ? properties : ""));
    }
}
