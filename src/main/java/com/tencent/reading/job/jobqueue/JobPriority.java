package com.tencent.reading.job.jobqueue;

/**
 * Priorities of queued jobs; a higher number runs first.
 */
public class JobPriority {
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_DEFAULT = 5;
    public static final int PRIORITY_NORMAL = 5;
    public static final int PRIORITY_HIGH = 10;
}
