package com.tencent.reading.push.task;

/** Work paused until the server answers; while paused the process exit waits for it. */
public class LifecycleTask {

    public void onPause() {
        TaskQueue.hold(this);
    }

    public void onResume() {
        TaskQueue.release(this);
    }
}
