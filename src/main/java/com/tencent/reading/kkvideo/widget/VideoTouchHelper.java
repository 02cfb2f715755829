package com.tencent.reading.kkvideo.widget;

/**
 * Whether a video gesture has claimed the current touch sequence, in which case the home pager
 * leaves the whole gesture to the video. Each new gesture starts unclaimed.
 */
public final class VideoTouchHelper {

    private static volatile boolean blocking;

    private VideoTouchHelper() {
    }

    public static void reset() {
        blocking = false;
    }

    public static boolean isBlocking() {
        return blocking;
    }
}
