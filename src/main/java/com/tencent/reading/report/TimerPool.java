package com.tencent.reading.report;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Use-time timers by type. Each timer holds one open interval, measured both in wall-clock time
 * and in time since boot, in milliseconds.
 */
public class TimerPool {
    private static final TimerPool INSTANCE = new TimerPool();
    private final Map<String, TimeHolder> timers = new HashMap<>();

    public static TimerPool getInstance() {
        return INSTANCE;
    }

    /**
     * Ends the open interval of the type and opens the next one now.
     */
    public synchronized void end(String type) {
        TimeHolder holder = new TimeHolder();
        holder.begin = System.currentTimeMillis();
        holder.beginBoot = SystemClock.elapsedRealtime();
        this.timers.put(type, holder);
    }

    /**
     * Closes the open interval of the type now and hands it out; null when none is open.
     */
    public synchronized TimeHolder getTimeHolder(String type) {
        TimeHolder holder = this.timers.remove(type);
        if (holder != null) {
            holder.close();
        }
        return holder;
    }

    /**
     * The intervals still open, each closed as of now; the timers keep running.
     */
    public static Map<String, TimeHolder> getAllTimers() {
        Map<String, TimeHolder> result = new HashMap<>();
        synchronized (INSTANCE) {
            for (Map.Entry<String, TimeHolder> entry : INSTANCE.timers.entrySet()) {
                TimeHolder copy = new TimeHolder();
                copy.begin = entry.getValue().begin;
                copy.beginBoot = entry.getValue().beginBoot;
                copy.close();
                result.put(entry.getKey(), copy);
            }
        }
        return result;
    }

    public static class TimeHolder {
        public long begin;
        public long end;
        public long duration;
        public long beginBoot;
        public long endBoot;
        public long durationBoot;

        void close() {
            this.end = System.currentTimeMillis();
            this.endBoot = SystemClock.elapsedRealtime();
            this.duration = this.end - this.begin;
            this.durationBoot = this.endBoot - this.beginBoot;
        }
    }
}
