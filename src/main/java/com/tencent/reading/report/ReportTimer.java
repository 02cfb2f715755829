package com.tencent.reading.report;

import android.os.SystemClock;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Named interval timers. endTimer closes the running interval of a name and opens the next one;
 * reportTimerEnd sends how long the open interval has run, in milliseconds, with the page it
 * ended on, and closes it.
 */
public class ReportTimer {
    private static final Map<String, Long> START_TIMES = new HashMap<>();

    public static synchronized void endTimer(String name) {
        START_TIMES.put(name, SystemClock.elapsedRealtime());
    }

    /**
     * Nothing is sent for a name whose interval was never opened.
     */
    public static synchronized void reportTimerEnd(String name, String page) {
        Long start = START_TIMES.remove(name);
        if (start == null) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("timer", name);
        properties.put("page", page != null ? page : "");
        properties.put("duration", String.valueOf(SystemClock.elapsedRealtime() - start));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_timer_end", properties);
    }
}
