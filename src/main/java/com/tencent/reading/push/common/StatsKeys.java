package com.tencent.reading.push.common;

/** The keys of the push network statistics: a kind and a day, joined by the separator. */
public class StatsKeys {
    public static final String SEPARATOR = "#";
    public static final String CONNECT_COUNT = "connect_count";
    public static final String OFFLINE_SECONDS = "offline_seconds";

    private StatsKeys() {
    }
}
