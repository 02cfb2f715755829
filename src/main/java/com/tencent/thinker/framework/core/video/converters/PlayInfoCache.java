/*
 * Keeps resolved VideoData in a memory store keyed by type, vid and definition, with a time to
 * live derived from each entry's expiry. Type 2 entries are stored only when the remote play
 * control enables CGI caching. That switch and the fallback cache time both come from remote
 * config, with a default VideoPlayControl when none is available.
 */
package com.tencent.thinker.framework.core.video.converters;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.ui.view.player.VideoPlayControl;
import com.tencent.thinker.framework.core.video.cache.memory.CacheStore;
import com.tencent.thinker.framework.core.video.model.VideoData;

public class PlayInfoCache {
    private static int maxTtlSeconds = 21600;
    protected CacheStore store = new CacheStore();

    public static String buildKey(SourcePlayInfo sourcePlayInfo) {
        if (sourcePlayInfo != null) {
            // Example: type 1, vid abc and defn hd give "1_abc_hd".
            return sourcePlayInfo.type + "_" + sourcePlayInfo.vid + "_" + sourcePlayInfo.defn;
        }
        throw new RuntimeException("sourcePlayInfo == null");
    }

    protected VideoData getCachedInfo(SourcePlayInfo sourcePlayInfo) {
        Object obj = this.store.get(buildKey(sourcePlayInfo));
        if (obj instanceof VideoData) {
            return (VideoData) obj;
        }
        return null;
    }

    protected void cacheInfo(SourcePlayInfo sourcePlayInfo, VideoData videoData) {
        if (sourcePlayInfo.type != 2 || isCgiCacheEnabled()) {
            this.store.put(buildKey(sourcePlayInfo), videoData, ttlFor(videoData));
        }
    }

    protected long ttlFor(VideoData videoData) {
        return clampTtl(videoData.expireAt);
    }

    // Seconds until expiry, capped at maxTtlSeconds; already expired entries use the configured cache time.
    private long clampTtl(long expireAt) {
        // Example: an expireAt of now+30000 exceeds the 21600 cap and yields 21600. An expireAt of
        // 0 goes negative after the subtraction and takes getCgiCacheTime.
        long currentTimeMillis = expireAt - (System.currentTimeMillis() / 1000);
        if (currentTimeMillis < 0) {
            currentTimeMillis = (long) getCgiCacheTime();
        } else {
            int i = maxTtlSeconds;
            if (currentTimeMillis > ((long) i)) {
                currentTimeMillis = (long) i;
            }
        }
        return currentTimeMillis;
    }

    public int getCgiCacheTime() {
        return getPlayControl().getCgiCacheTime();
    }

    public boolean isCgiCacheEnabled() {
        return getPlayControl().isEnableCgiCache();
    }

    private VideoPlayControl getPlayControl() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // When config is missing, a new VideoPlayControl is built on each call, so its defaults
        // decide both the switch and the cache time.
        return (remoteConfig == null || remoteConfig.getVideoPlayControl() == null) ? new VideoPlayControl() : remoteConfig.getVideoPlayControl();
    }
}
