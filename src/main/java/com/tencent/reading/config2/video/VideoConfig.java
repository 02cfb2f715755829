package com.tencent.reading.config2.video;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;

/**
 * The video section of the remote config, for callers outside the config.
 */
public class VideoConfig {

    private static final VideoConfig INSTANCE = new VideoConfig();

    public static VideoConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Whether video cards span the full column; the default config says they do.
     */
    public boolean isVideoChannelEnabled() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        return config == null || VideoConfigAccessor.load(config).useFullColumnVideoCard();
    }
}
