package com.tencent.reading.utils;

/**
 * Whether the remote config in memory is older than the server's: set when a refresh is due, and
 * cleared once a new config is applied.
 */
public class ConfigStateUtils {
    private static volatile boolean sStale = true;

    public static void setStale(boolean stale) {
        sStale = stale;
    }
}
