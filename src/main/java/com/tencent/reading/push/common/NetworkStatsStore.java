package com.tencent.reading.push.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Per-day counts of the push link: how often it connected and how long it was offline. */
public class NetworkStatsStore {

    private static final String PREFS = "push_network_stats";

    private NetworkStatsStore() {
    }

    private static SharedPreferences prefs() {
        return PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String kind, Date day) {
        return kind + StatsKeys.SEPARATOR + new SimpleDateFormat("yy.MM.dd", Locale.US).format(day);
    }

    public static int getConnectCount(Date day) {
        return prefs().getInt(key(StatsKeys.CONNECT_COUNT, day), 0);
    }

    public static void setConnectCount(Date day, int count) {
        prefs().edit().putInt(key(StatsKeys.CONNECT_COUNT, day), count).apply();
    }

    public static int getOfflineSeconds(Date day) {
        return prefs().getInt(key(StatsKeys.OFFLINE_SECONDS, day), 0);
    }

    public static void setOfflineSeconds(Date day, int seconds) {
        prefs().edit().putInt(key(StatsKeys.OFFLINE_SECONDS, day), seconds).apply();
    }

    public static Map<String, ?> getStatsMap() {
        return prefs().getAll();
    }

    /** Writes the counts out now. */
    public static void flush() {
        prefs().edit().commit();
    }
}
