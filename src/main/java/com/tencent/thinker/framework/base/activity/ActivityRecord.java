package com.tencent.thinker.framework.base.activity;

/**
 * When an activity (by its key) was started, in elapsed realtime.
 */
public class ActivityRecord {

    private final String key;

    private final long startTime;

    public ActivityRecord(String key, long startTime) {
        this.key = key;
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
