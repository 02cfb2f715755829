package com.tencent.reading.task;

/**
 * A runnable that carries a name and the times it was queued and began, so an executor can tell
 * how long it waited and ran.
 */
public interface TrackedRunnable extends Runnable {
    String getName();

    long getAddedTime();

    long getBeginTime();

    void setAddedTime(long addedTime);

    void setBeginTime(long beginTime);
}
