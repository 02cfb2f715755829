package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Horizontal nested list of video items (see ChannelNestedAdapter). It keeps the video entities
 * of the list's items, by item id, as KuaiShouVideoAdapter does.
 */
public class NestedVideoAdapter extends ChannelRecyclerAdapter {

    private Map<String, VideosEntity> videoEntities;

    public NestedVideoAdapter(Context context, List<Item> list, Handler handler, Channel channel, String channelId, ItemClickListener itemClickListener, View.OnClickListener footerClickListener, int headerCount) {
        super(context, list, handler, channel, channelId, itemClickListener, footerClickListener, headerCount);
    }

    /**
     * Entities are added to those already kept; a null map adds nothing.
     */
    public void addVideoEntities(Map<String, VideosEntity> videoEntities) {
        if (this.videoEntities == null) {
            this.videoEntities = new ConcurrentHashMap<>();
        }
        if (videoEntities != null) {
            this.videoEntities.putAll(videoEntities);
        }
    }
}
