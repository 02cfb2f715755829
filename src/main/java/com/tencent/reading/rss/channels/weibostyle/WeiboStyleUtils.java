package com.tencent.reading.rss.channels.weibostyle;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;

/**
 * Helpers for the weibo-style cards.
 */
public class WeiboStyleUtils {

    /**
     * The duration of the video a weibo card carries, "" when it carries none.
     */
    public static String getDuration(Item item) {
        PhotoGalleryInfo videoChannel = item != null ? item.getVideo_channel() : null;
        VideoInfo video = videoChannel != null ? videoChannel.getVideo() : null;
        if (video == null || video.getDuration() == null) {
            return "";
        }
        return video.getDuration();
    }
}
