package com.tencent.reading.job.bitmap;

/**
 * A bitmap being fetched: how many bytes it has so far, and a way to stop it.
 */
public class BitmapTask {
    private volatile long size;
    private volatile boolean cancelled;

    public long getSize() {
        return size;
    }

    public void cancel() {
        cancelled = true;
    }
}
