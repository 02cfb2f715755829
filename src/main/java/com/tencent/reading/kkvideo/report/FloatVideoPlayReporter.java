package com.tencent.reading.kkvideo.report;

import android.os.SystemClock;

import com.tencent.reading.ui.view.player.NewPlayerVideoView;

/**
 * Reports how long a video plays in the small floating player of a detail page: from start() to
 * the stop() that follows.
 */
public class FloatVideoPlayReporter {

    private static final FloatVideoPlayReporter INSTANCE = new FloatVideoPlayReporter();

    private long startTime;

    private FloatVideoPlayReporter() {
    }

    public static FloatVideoPlayReporter getInstance() {
        return INSTANCE;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Reports the time since start(); a stop without a start reports nothing. */
    public void stop(NewPlayerVideoView playerView) {
        if (startTime <= 0 || playerView == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        KkVideoReporter.report(playerView.getContext(), "boss_video_float_play_time", "duration", String.valueOf(duration));
    }
}
