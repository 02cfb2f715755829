package com.tencent.reading.job.jobqueue;

/**
 * Where a job stands in its queue.
 */
public enum JobStatus {
    NOT_FOUND,
    WAITING,
    RUNNING
}
