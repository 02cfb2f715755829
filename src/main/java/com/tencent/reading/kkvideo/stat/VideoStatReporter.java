package com.tencent.reading.kkvideo.stat;

import android.content.Context;

import com.tencent.reading.kkvideo.report.KkVideoReporter;

/**
 * Counts events of the video player by their numeric code ("10003": the mobile network prompt
 * was asked for).
 */
public class VideoStatReporter {

    public static void reportEvent(String eventId) {
        KkVideoReporter.report((Context) null, "boss_video_stat_event", "event_id", eventId);
    }
}
