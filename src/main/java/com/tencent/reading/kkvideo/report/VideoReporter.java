package com.tencent.reading.kkvideo.report;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;

/**
 * Boss reports of a video item: a jump out of a video article, the play count and the length a
 * card shows, and a share from a share bar.
 */
public class VideoReporter {

    private static final VideoReporter INSTANCE = new VideoReporter();

    private VideoReporter() {
    }

    public static VideoReporter getInstance() {
        return INSTANCE;
    }

    /** The user left the video article itemId (of articleType) for another page in session. */
    public static void reportJump(String itemId, String session, String articleType) {
        KkVideoReporter.report((Context) null, "boss_video_jump", "id", itemId, "session", session, "articletype", articleType);
    }

    /** The play count shown for item, as count followed by its unit (e.g. "次播放"). */
    public static void reportVideoPlayCount(Item item, String count, String unit) {
        if (item == null) {
            return;
        }
        KkVideoReporter.report((Context) null, "boss_video_play_count", "id", item.getId(), "count", count, "unit", unit);
    }

    /** The length shown for item. */
    public static void reportVideoDuration(Item item, String duration) {
        if (item == null) {
            return;
        }
        KkVideoReporter.report((Context) null, "boss_video_duration", "id", item.getId(), "duration", duration);
    }

    /** A share opened from the share bar in area. */
    public void reportShareBar(String area, Item item) {
        KkVideoReporter.report((Context) null, "boss_video_share_bar", "area", area, "id", item != null ? item.getId() : "");
    }
}
