package com.tencent.thinker.framework.core.video.legacy.cache;

import android.content.Context;

import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoUserInfo;

/**
 * Preloads videos into the player SDK's cache and answers what is cached. Cache states: 0 nothing
 * cached, 1 the preloaded head cached, 2 the whole video cached.
 */
public interface VideoCacheManager {

    int STATE_NO_CACHE = 0;

    /**
     * Told how a preload goes.
     */
    interface CacheListener {
        void onCacheStarted(String vid, String definition);

        void onCacheSuccess(String vid, String definition, String extraInfo);

        void onCacheFailed(String vid, int errorType, String errorMsg, String definition);
    }

    void setCacheListener(CacheListener listener);

    void startPreload(Context context, VideoUserInfo userInfo, PlayerVideoInfo videoInfo, String definition);

    void stopPreload();

    /**
     * Caches the whole video.
     */
    void cacheVideo(Context context, PlayerVideoInfo videoInfo, String definition);

    /**
     * The video is named by its info, or by vid when the info is null.
     */
    boolean isCached(Context context, String vid, PlayerVideoInfo videoInfo, String definition);

    String getCachePath(Context context, String vid, PlayerVideoInfo videoInfo, String definition);

    int getCacheState(Context context, String vid, PlayerVideoInfo videoInfo, String definition);
}
