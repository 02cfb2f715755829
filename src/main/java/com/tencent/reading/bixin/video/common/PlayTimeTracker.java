/*
 * Records timings and counts for video playback in debug builds only: every method does nothing,
 * or returns 0, unless DisplayUtils.isDebug() is true. A nested timer holds one Long per event. It
 * starts as a wall-clock stamp in milliseconds and is replaced by the elapsed time on stop. A
 * stored value below 1,000,000,000 is read as a finished duration, and anything larger as a start
 * stamp that is still running. Simple timers follow the same rule under a single key, and counters
 * keep the first value written per timer and event. All state lives in one lazily created
 * instance.
 */
package com.tencent.reading.bixin.video.common;

import com.tencent.reading.utils.DisplayUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Description : 视频播放时间统计
 */
public class PlayTimeTracker {
    /**
     * key - timer
     * value - <event, duration>
     */
    private Map<String, Map<String, Long>> timers;

    /**
     * Maps each event to a start stamp or a duration in one level; unlike timers, a restart
     * overwrites the old value.
     */
    private Map<String, Long> simpleTimers;

    private Set<String> reported;

    private PlayTimeTracker() {

    }

    private static PlayTimeTracker instance = null;

    /**
     * Builds the instance and all four maps together on the first call.
     */
    public final static PlayTimeTracker getInstance() {
        if (instance == null) {
            instance = new PlayTimeTracker();
            instance.timers = new HashMap<>();
            instance.simpleTimers = new HashMap<>();
            instance.reported = new HashSet<>();
            instance.counters = new HashMap<>();
        }
        return instance;
    }

    public void startTimer(String timer, String event) {
        if (!DisplayUtils.isDebug()) {
            return;
        }
        if (timers == null || timer == null) {
            return;
        }
        Map<String, Long> events = timers.get(timer);
        if (events == null) {
            events = new HashMap<>();
            timers.put(timer, events);
        }
        // The second start is ignored even after the event was stopped, so each event can be timed
        // only once per timer.
        if (events.containsKey(event)) { // init once
            return;
        }
        events.put(event, System.currentTimeMillis());
    }

    public void stopTimer(String timer, String event) {
        if (!DisplayUtils.isDebug()) {
            return;
        }
        if (timers == null || timer == null) {
            return;
        }
        Map<String, Long> events = timers.get(timer);
        if (events == null) {
            return;
        }
        if (event == null || !events.containsKey(event)) {
            return;
        }
        long start = events.get(event);
        // Only a start stamp is converted. For example, a start of 1,600,000,000,000 and a stop at
        // 1,600,000,001,500 store 1500; a repeat stop then sees 1500, below the threshold, and
        // leaves it unchanged.
        if (start > 1000000000) {
            events.put(event, System.currentTimeMillis() - start);
        }
    }

    public long getElapsed(String timer, String event) {
        if (!DisplayUtils.isDebug()) {
            return 0;
        }
        if (timers == null || timer == null) {
            return 0;
        }
        Map<String, Long> events = timers.get(timer);
        if (events == null) {
            return 0;
        }
        if (event == null || !events.containsKey(event)) {
            return 0;
        }
        long duration = events.get(event);
        // A value that still holds a start stamp means the timer never stopped, and it is reported
        // as 0.
        if (duration < 1000000000) {
            return duration;
        } else {
            return 0;
        }
    }

    public void startSimpleTimer(String event) {
        if (!DisplayUtils.isDebug()) {
            return;
        }
        if (simpleTimers == null || event == null) {
            return;
        }

        // Overwrites any earlier start or duration stored for this event.
        simpleTimers.put(event, System.currentTimeMillis());
    }

    public void stopSimpleTimer(String event) {
        if (!DisplayUtils.isDebug()) {
            return;
        }
        if (simpleTimers == null || event == null) {
            return;
        }
        if (!simpleTimers.containsKey(event)) {
            return;
        }
        long start = simpleTimers.get(event);
        if (start > 1000000000) {
            simpleTimers.put(event, System.currentTimeMillis() - start);
        }
    }

    public void putDuration(String event, long duration) {
        if (!DisplayUtils.isDebug()) {
            return;
        }
        if (simpleTimers == null || event == null) {
            return;
        }

        // Stores a duration measured elsewhere directly; a value at or above 1,000,000,000 would
        // later read back as 0.
        simpleTimers.put(event, duration);
    }

    public long getSimpleDuration(String event) {
        if (!DisplayUtils.isDebug()) {
            return 0;
        }
        if (simpleTimers == null || event == null) {
            return 0;
        }
        if (!simpleTimers.containsKey(event)) {
            return 0;
        }
        long duration = simpleTimers.get(event);
        if (duration < 1000000000) {
            return duration;
        } else {
            return 0;
        }
    }

    /**
     * key - timer
     * value - <event, value>
     */
    private Map<String, Map<String, Integer>> counters;

    public void putCount(String timer, String event, int count) {
        if (!DisplayUtils.isDebug()) {
            return;
        }
        if (counters == null || timer == null) {
            return;
        }

        Map<String, Integer> events = counters.get(timer);
        if (events == null) {
            counters.put(timer, events = new HashMap<>());
        }
        // The first value for each timer and event wins, and later puts are ignored.
        if (events.containsKey(event)) { // init once
            return;
        }
        events.put(event, count);
    }

    public int getCount(String timer, String event) {
        if (!DisplayUtils.isDebug()) {
            return 0;
        }

        if (counters == null || timer == null) {
            return 0;
        }
        Map<String, Integer> events = counters.get(timer);
        if (events == null) {
            return 0;
        }
        if (event == null) {
            return 0;
        }
        if (!events.containsKey(event)) {
            return 0;
        }

        return events.get(event);
    }
}
