package com.tencent.reading.module.rad;

import java.util.Random;

/**
 * Process-wide holder of the ad module's settings.
 */
public class RadManager {

    private static final RadManager instance = new RadManager();

    private final VideoAdConfig videoAdConfig = new VideoAdConfig();

    public static RadManager getInstance() {
        return instance;
    }

    public VideoAdConfig getVideoAdConfig() {
        return videoAdConfig;
    }

    /**
     * Settings of the ads shown inside videos.
     */
    public static class VideoAdConfig {

        /** Range (seconds of play) of the time given to an ad that comes without one. */
        private static final long MIN_DEFAULT_PLAY_TS = 5;
        private static final long MAX_DEFAULT_PLAY_TS = 15;

        private final Random random = new Random();

        /** A play second, picked at random in the range, for an ad without its own time. */
        public long getDefaultPlayTs() {
            return MIN_DEFAULT_PLAY_TS + (long) (random.nextDouble() * (MAX_DEFAULT_PLAY_TS - MIN_DEFAULT_PLAY_TS + 1));
        }
    }
}
