package com.tencent.reading.kkvideo.request;

import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Tells the server what the user did with a video outside the lists.
 */
public class VideoRequestManager {

    private static final VideoRequestManager INSTANCE = new VideoRequestManager();

    private VideoRequestManager() {
    }

    public static VideoRequestManager getInstance() {
        return INSTANCE;
    }

    /** The share button of a player was tapped; from names the player ("video_full"). */
    public void reportFullShare(String from, Item item) {
        KkVideoReporter.report((android.content.Context) null, "boss_video_share_click", "from", from,
                "id", item != null ? item.getId() : "", "vid", item != null ? VideoItemHelper.getVid(item) : "");
    }
}
