package com.tencent.reading.kkvideo.request;

import android.text.TextUtils;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * Puts what the server sent about a video of a list (its VideosEntity) onto the list's item.
 */
public class VideoEntityHelper {

    /** An entity that carries nothing: binding it leaves the item as it is. */
    public static final VideosEntity DEFAULT_VALUE = new VideosEntity();

    /** The entity's algorithm info, and the list's channel when the item names none. */
    public static void bindEntity(Item item, VideosEntity entity, Channel channel) {
        RealTimeVideoData.applyVideoEntity(entity, item, channel != null ? channel.getServerId() : null);
    }

    /** The entity's play count and formats, for a video that has none of its own. */
    public static void bindEntity(Item item, VideosEntity entity) {
        VideoInfo video = video(item);
        if (entity == null || video == null) {
            return;
        }
        if (video.playcount <= 0 && entity.getPlaycount() > 0) {
            video.playcount = entity.getPlaycount();
        }
        if ((video.formatlist == null || video.formatlist.isEmpty()) && entity.getFormatlist() != null) {
            video.formatlist = entity.getFormatlist();
        }
    }

    /** The media account the video comes from, when the item names none. */
    public static void attachEntity(Item item, VideosEntity entity) {
        if (entity == null || item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getChlname()) && !TextUtils.isEmpty(entity.getChlname())) {
            item.setChlname(entity.getChlname());
        }
        if (TextUtils.isEmpty(item.getChlicon()) && !TextUtils.isEmpty(entity.getChlicon())) {
            item.setChlicon(entity.getChlicon());
        }
    }

    private static VideoInfo video(Item item) {
        return item != null && item.getVideo_channel() != null ? item.getVideo_channel().getVideo() : null;
    }
}
