package com.tencent.reading.kkvideo.request;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread, apart from the UI, for the player's side work (preload queue, cache checks);
 * tasks run one after another in the order posted.
 */
public class VideoTaskRunner {

    private final Handler handler;

    public VideoTaskRunner() {
        HandlerThread thread = new HandlerThread("video_task_runner");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
