package com.tencent.thinker.framework.core.video.legacy.cache;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_ICacheMgr;
import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoUserInfo;

/**
 * {@link VideoCacheManager} on the player SDK's cache manager. The SDK stand-in has no video engine and
 * so caches nothing: a preload is started and fails at once, the way its player fails to open (error
 * 6000), and every video answers {@link #STATE_NO_CACHE}.
 */
public class VideoCacheManagerImpl implements VideoCacheManager {

    private static final int ERROR_NO_ENGINE = 6000;

    private final TVK_ICacheMgr cacheMgr;
    private CacheListener listener;

    public VideoCacheManagerImpl(TVK_ICacheMgr cacheMgr) {
        this.cacheMgr = cacheMgr;
    }

    @Override
    public void setCacheListener(CacheListener listener) {
        this.listener = listener;
    }

    @Override
    public void startPreload(Context context, VideoUserInfo userInfo, PlayerVideoInfo videoInfo, String definition) {
        String vid = videoInfo != null ? videoInfo.getVid() : null;
        CacheListener l = listener;
        if (l == null) {
            return;
        }
        l.onCacheStarted(vid, definition);
        l.onCacheFailed(vid, ERROR_NO_ENGINE, cacheMgr != null ? "no video engine" : "no cache manager", definition);
    }

    @Override
    public void stopPreload() {
        // Nothing is ever loading.
    }

    @Override
    public void cacheVideo(Context context, PlayerVideoInfo videoInfo, String definition) {
        // The stand-in has no engine to cache with.
    }

    @Override
    public boolean isCached(Context context, String vid, PlayerVideoInfo videoInfo, String definition) {
        return getCacheState(context, vid, videoInfo, definition) != STATE_NO_CACHE;
    }

    /**
     * An uncached video has no cache path.
     */
    @Override
    public String getCachePath(Context context, String vid, PlayerVideoInfo videoInfo, String definition) {
        return "";
    }

    @Override
    public int getCacheState(Context context, String vid, PlayerVideoInfo videoInfo, String definition) {
        return STATE_NO_CACHE;
    }
}
