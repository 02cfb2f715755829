package com.tencent.reading.push.report.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.report.BossReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Daily counts of the push process: wake-ups and socket connect attempts. Counts are kept per
 * day; flush reports every finished day (not today) once and drops it.
 */
public class StatsCollector {
    private static final String PREFS = "push_stats_collector";
    private static final String WAKE = "wake";
    private static final String CONNECT = "connect";
    private static final String SEPARATOR = "|";

    private static volatile StatsCollector sInstance;

    public static StatsCollector getInstance() {
        if (sInstance == null) {
            synchronized (StatsCollector.class) {
                if (sInstance == null) {
                    sInstance = new StatsCollector();
                }
            }
        }
        return sInstance;
    }

    private StatsCollector() {
    }

    private SharedPreferences prefs() {
        return PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yy.MM.dd", Locale.US).format(new Date());
    }

    private synchronized void increase(String kind) {
        String key = kind + SEPARATOR + today();
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public void recordWakeUp() {
        increase(WAKE);
    }

    public void recordConnectAttempt() {
        increase(CONNECT);
    }

    /** Reports the counts of the days before today and removes them. */
    public synchronized void flush() {
        SharedPreferences prefs = prefs();
        String today = today();
        SharedPreferences.Editor editor = prefs.edit();
        boolean changed = false;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            int sep = key.indexOf(SEPARATOR);
            if (sep < 0 || today.equals(key.substring(sep + 1))) {
                continue;
            }
            // msg is "kind|day", code the count of that day
            BossReporter.reportEvent(key, String.valueOf(entry.getValue()), "boss_push_daily_stats");
            editor.remove(key);
            changed = true;
        }
        if (changed) {
            editor.apply();
        }
    }
}
