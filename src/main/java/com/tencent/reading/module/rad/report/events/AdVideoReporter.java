package com.tencent.reading.module.rad.report.events;

import com.tencent.reading.model.pojo.Item;

/**
 * Play reports of video ads: start, pause/resume, progress (every PROGRESS_INTERVAL of play),
 * complete, close and play records, sent as GeneralEvents through AdReportEvents. The event
 * kind goes in the type field, the play numbers in play time / end time / duration.
 */
public class AdVideoReporter {
    static final int ACTION_VIDEO = 20;

    static final int TYPE_PLAY_START = 1;
    static final int TYPE_PROGRESS = 2;
    static final int TYPE_COMPLETE = 3;
    static final int TYPE_CLOSE = 4;
    static final int TYPE_PAUSE = 5;
    static final int TYPE_RESUME = 6;
    static final int TYPE_PLAY_RECORD = 7;
    static final int TYPE_PLAY_DURATION = 8;
    static final int TYPE_OPEN_VIDEO = 9;

    /** Progress is reported once per this much play (ms). */
    static final long PROGRESS_INTERVAL = 5000L;

    /** Start time of a play, the time it ended (0: still playing) and the played duration. */
    public static class AdPlayRecord {
        public long playTime;
        public long endTime;
        public long duration;

        public AdPlayRecord(long playTime, long endTime, long duration) {
            this.playTime = playTime;
            this.endTime = endTime;
            this.duration = duration;
        }
    }

    private static GeneralEvent.GeneralEventBuilder builder(Item item, AdReportEvents.ClickArea clickArea,
                                                            int position, String channelId, int type) {
        return new GeneralEvent.GeneralEventBuilder()
                .setItem(item)
                .setClickArea(clickArea)
                .setPosition(position)
                .setChannel(channelId)
                .setAction(ACTION_VIDEO)
                .setType(type)
                .setFlag(1);
    }

    private static void send(GeneralEvent.GeneralEventBuilder builder) {
        AdReportEvents.getInstance().report(builder.addDefaults().build());
    }

    public static void reportPlayStart(Item item, AdReportEvents.ClickArea clickArea, int position, String channelId,
                                       boolean wasPlaying, boolean isOuterCard) {
        send(builder(item, clickArea, position, channelId, TYPE_PLAY_START)
                .setStatus(wasPlaying ? 1 : 0)
                .setSubType(isOuterCard ? 1 : 0)
                .setPlayTime(System.currentTimeMillis()));
    }

    public static void reportPlay(Item item, AdReportEvents.ClickArea clickArea, String channelId, boolean first,
                                  long playStartTime) {
        send(builder(item, clickArea, -1, channelId, TYPE_PLAY_START)
                .setStatus(first ? 1 : 0)
                .setPlayTime(playStartTime));
    }

    /** Pause (isPause) or resume of the play that started at playStartTime. */
    public static void reportPlayState(Item item, AdReportEvents.ClickArea clickArea, String channelId,
                                       boolean changed, boolean isPause, long playStartTime, long progress) {
        if (!changed) {
            return;
        }
        send(builder(item, clickArea, -1, channelId, isPause ? TYPE_PAUSE : TYPE_RESUME)
                .setPlayTime(playStartTime)
                .setDuration(progress));
    }

    /**
     * Reports the progress when PROGRESS_INTERVAL has been played since lastReported (or nothing
     * was reported yet) and returns the new last reported progress.
     */
    public static long reportProgress(Item item, AdReportEvents.ClickArea clickArea, int position, String channelId,
                                      long playStartTime, long progress, long lastReported, boolean isPlaying,
                                      int scene) {
        if (!isPlaying || progress < 0) {
            return lastReported;
        }
        if (lastReported >= 0 && progress - lastReported < PROGRESS_INTERVAL) {
            return lastReported;
        }
        send(builder(item, clickArea, position, channelId, TYPE_PROGRESS)
                .setSubType(scene)
                .setPlayTime(playStartTime)
                .setDuration(progress));
        return progress;
    }

    public static void reportComplete(Item item, AdReportEvents.ClickArea clickArea, int position, String channelId,
                                      long playStartTime) {
        send(builder(item, clickArea, position, channelId, TYPE_COMPLETE)
                .setPlayTime(playStartTime)
                .setEndTime(System.currentTimeMillis()));
    }

    public static void reportComplete(Item item, AdReportEvents.ClickArea clickArea, int position, String channelId,
                                      long playStartTime, long progress, boolean fullScreen) {
        send(builder(item, clickArea, position, channelId, TYPE_COMPLETE)
                .setSubType(fullScreen ? 1 : 0)
                .setPlayTime(playStartTime)
                .setEndTime(System.currentTimeMillis())
                .setDuration(progress));
    }

    public static void reportPlayComplete(Item item, AdReportEvents.ClickArea clickArea, int position, String channelId,
                                          long playStartTime) {
        reportComplete(item, clickArea, position, channelId, playStartTime);
    }

    public static void reportClose(Item item, AdReportEvents.ClickArea clickArea, String channelId, boolean fullScreen,
                                   long playStartTime, long progress) {
        send(builder(item, clickArea, -1, channelId, TYPE_CLOSE)
                .setSubType(fullScreen ? 1 : 0)
                .setPlayTime(playStartTime)
                .setEndTime(System.currentTimeMillis())
                .setDuration(progress));
    }

    public static void reportPlayDuration(Item item, int position, String channelId, long playStartTime, long progress) {
        send(builder(item, null, position, channelId, TYPE_PLAY_DURATION)
                .setPlayTime(playStartTime)
                .setEndTime(System.currentTimeMillis())
                .setDuration(progress));
    }

    /** A play record; stopped tells the play has ended, isOuterCard that it ran in an outer card. */
    public static void reportPlayRecord(Item item, AdReportEvents.ClickArea clickArea, int position, String channelId,
                                        boolean stopped, AdPlayRecord record, boolean isOuterCard) {
        GeneralEvent.GeneralEventBuilder builder = builder(item, clickArea, position, channelId, TYPE_PLAY_RECORD)
                .setStatus(stopped ? 1 : 0)
                .setSubType(isOuterCard ? 1 : 0);
        if (record != null) {
            builder.setPlayTime(record.playTime).setEndTime(record.endTime).setDuration(record.duration);
        } else {
            builder.markNoPlayRecord();
        }
        send(builder);
    }

    /** The ad video was opened from the list with the play so far in record. */
    public static void reportVideo(Item item, AdReportEvents.ClickArea clickArea, int position, String channelId,
                                   AdPlayRecord record, boolean reportBoss, boolean exclusive) {
        GeneralEvent.GeneralEventBuilder builder = builder(item, clickArea, position, channelId, TYPE_OPEN_VIDEO)
                .setFlag(reportBoss ? 1 : 0)
                .setSubType(exclusive ? 1 : 0);
        if (record != null) {
            builder.setPlayTime(record.playTime).setEndTime(record.endTime).setDuration(record.duration);
        } else {
            builder.markNoPlayRecord();
        }
        send(builder);
    }
}
