package com.tencent.thinker.framework.core.video.preload2;

/**
 * How far ahead videos are preloaded: how many of the next videos, and how many seconds of each
 * (the nearer the video, the more).
 */
public class VideoPreloadConfig {

    private static final int[] CACHE_SECONDS = {10, 6, 4};

    public int getMaxPreloadCount() {
        return CACHE_SECONDS.length;
    }

    /**
     * Seconds to preload of the index-th next video.
     */
    public int getCacheDuration(int index) {
        if (index < 0) {
            return CACHE_SECONDS[0];
        }
        return CACHE_SECONDS[Math.min(index, CACHE_SECONDS.length - 1)];
    }
}
