package com.tencent.reading.kkvideo.report;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Reports that a list started a video by itself, before the player opens.
 */
public class VideoClickReporter {

    public static void report(Context context, Item item) {
        if (item == null) {
            return;
        }
        KkVideoReporter.report(context, "boss_video_auto_play", "id", item.getId(),
                "vid", VideoItemHelper.getVid(item), "chlid", item.getChlid());
    }
}
