// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the episode answers in flight, by video id.
package com.tencent.qqlive.mediaplayer.config;

import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FsCache {
    private static final FsCache INSTANCE = new FsCache();
    private final Map<String, EpisodeInfo> cache = new ConcurrentHashMap<>();

    public static FsCache getInstance() {
        return INSTANCE;
    }

    public void put(String vid, EpisodeInfo info) {
        if (vid != null && info != null) {
            cache.put(vid, info);
        }
    }

    public EpisodeInfo get(String vid) {
        return vid != null ? cache.get(vid) : null;
    }

    public void remove(String vid) {
        if (vid != null) {
            cache.remove(vid);
        }
    }
}
