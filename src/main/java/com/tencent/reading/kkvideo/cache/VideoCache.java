package com.tencent.reading.kkvideo.cache;

import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A video channel's list result: besides the items, the video entities by item id and the tags of
 * the channel.
 */
public class VideoCache extends ChannelListResultWrapper {

    private final ConcurrentHashMap<String, VideosEntity> videosMap = new ConcurrentHashMap<>();
    private final ArrayList<KkTag> tags = new ArrayList<>();

    public ConcurrentHashMap<String, VideosEntity> getVideosMap() {
        return videosMap;
    }

    public ArrayList<KkTag> getTags() {
        return tags;
    }
}
