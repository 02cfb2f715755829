// Stand-in for the ODK statistics SDK (com.tencent.odk): there is no statistics server here, so
// events go to the log. Under the BATCH strategy they wait in memory until commit.
package com.tencent.odk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class OdkTracker {

    private static final String TAG = "OdkTracker";
    private static final List<String> sPending = new ArrayList<>();

    private static void send(String line) {
        if (!OdkStatConfig.uploadEnabled) {
            return;
        }
        if (OdkStatConfig.strategy == OdkStatReportStrategy.BATCH) {
            synchronized (sPending) {
                sPending.add(line);
                if (sPending.size() < OdkStatConfig.maxBatchReportCount) {
                    return;
                }
            }
            flush();
            return;
        }
        Log.i(TAG, line);
    }

    private static void flush() {
        List<String> lines;
        synchronized (sPending) {
            lines = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (String line : lines) {
            Log.i(TAG, line);
        }
    }

    public static void trackEvent(Context context, String eventId, Properties props) {
        send("event " + eventId + " " + props);
    }

    public static void trackBeginKVEvent(Context context, String eventId, Properties props) {
        send("begin " + eventId + " " + props);
    }

    public static void trackEndKVEvent(Context context, String eventId, Properties props) {
        send("end " + eventId + " " + props);
    }

    public static void reportThrowable(Context context, Throwable throwable) {
        send("error " + Log.getStackTraceString(throwable));
    }

    public static void commit(Context context, OdkListener listener) {
        flush();
        if (listener != null) {
            listener.onReport();
        }
    }
}
