// Stand-in for Huawei's HiAnalytics SDK (com.hianalytics.android.v1): events are kept in memory
// and written to the log on report; there is no analytics server here.
package com.hianalytics.android.v1;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HiAnalytics {

    private static final List<String> sEvents = new ArrayList<>();

    public static void onEvent(Context context, String key, String value) {
        synchronized (sEvents) {
            sEvents.add(key + "=" + value);
        }
    }

    public static void onReport(Context context) {
        List<String> events;
        synchronized (sEvents) {
            events = new ArrayList<>(sEvents);
            sEvents.clear();
        }
        for (String event : events) {
            Log.i("HiAnalytics", event);
        }
    }
}
