package com.tencent.reading.kkvideo.request;

import android.content.Context;

import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Reports where a video's share was started: the area names the button's place ("video_full",
 * "video_normal_item", "video_deitail_nav_bar", ...).
 */
public class ShareAreaHelper {

    private static final ShareAreaHelper INSTANCE = new ShareAreaHelper();

    private ShareAreaHelper() {
    }

    public static ShareAreaHelper getInstance() {
        return INSTANCE;
    }

    public void recordShareArea(String area, Item item) {
        KkVideoReporter.report((Context) null, "boss_video_share_click", "area", area,
                "id", item != null ? item.getId() : "", "vid", item != null ? VideoItemHelper.getVid(item) : "");
    }
}
