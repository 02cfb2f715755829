/*
 * Exposes a VideoCache's video map and tag list through a ChannelListHolder. The cache is handed
 * to the superclass constructor, and each getter casts the inherited wrapper field back to
 * VideoCache before forwarding to it.
 */
package com.tencent.reading.rss.feedlist.cell;

import com.tencent.reading.kkvideo.cache.VideoCache;
import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CellVideoCache extends ChannelListHolder {

    public CellVideoCache(VideoCache videoCache) {
        super(videoCache);
    }

    /**
     * This cast throws ClassCastException if wrapper holds anything other than a VideoCache.
     */
    private VideoCache getVideoCache() {
        return (VideoCache) wrapper;
    }

    public ConcurrentHashMap<String, VideosEntity> getVideosMap() {
        return getVideoCache().getVideosMap();
    }

    public ArrayList<KkTag> getTags() {
        return getVideoCache().getTags();
    }
}
