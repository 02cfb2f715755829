package com.tencent.reading.report;

import android.content.Context;

import java.util.Properties;

/**
 * Sends a named boss event with its properties.
 */
public class EventTracker {

    public static void trackEventWithProps(Context context, String event, Properties props) {
        BossReporter.trackEventWithProps(context, event, props);
    }
}
