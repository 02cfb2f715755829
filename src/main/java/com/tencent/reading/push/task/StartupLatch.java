package com.tencent.reading.push.task;

/**
 * A request to the push server the process exit waits for: scheduleWait holds the exit,
 * markReady (from the request's callback) lets it go.
 */
public class StartupLatch {

    public void scheduleWait() {
        TaskQueue.hold(this);
    }

    public void markReady() {
        TaskQueue.release(this);
    }
}
