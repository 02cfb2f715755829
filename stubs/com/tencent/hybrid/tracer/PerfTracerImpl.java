// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: timings of a page load, kept in a map.
package com.tencent.hybrid.tracer;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

public class PerfTracerImpl implements PerfTracer {

    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    @Override
    public void recordTime(String key, long value) {
        times.put(key, value);
    }

    @Override
    public void markTime(String key) {
        times.put(key, SystemClock.uptimeMillis());
    }

    @Override
    public long getTime(String key) {
        Long value = times.get(key);
        return value == null ? 0L : value;
    }
}
