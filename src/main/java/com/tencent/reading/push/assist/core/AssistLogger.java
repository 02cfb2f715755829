package com.tencent.reading.push.assist.core;

import com.tencent.reading.push.assist.callback.AssistPushHooks;

/**
 * Passes assist-push logs and reports to the callback the push service set.
 */
public class AssistLogger {

    private static AssistPushHooks.AssistPushCallback reporter = new AssistPushHooks.AssistPushCallback();

    public static void setReporter(AssistPushHooks.AssistPushCallback callback) {
        reporter = callback != null ? callback : new AssistPushHooks.AssistPushCallback();
    }

    public static AssistPushHooks.AssistPushCallback getReporter() {
        return reporter;
    }

    /** Logs that a component was brought up by an assisting app. */
    public static void log(String component, String version) {
        reporter.onLog("Assist Invoke: " + component + " Version:" + version, true);
    }
}
