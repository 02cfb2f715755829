package com.tencent.reading.kkvideo.autoplay;

import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * When a video may start without a tap. Type 1 is a list starting the video scrolled into sight,
 * type 2 a player going on to the next video; both play by themselves only on wifi, and never
 * after the user paused.
 */
public class AutoPlayConfig {

    private static final AutoPlayConfig INSTANCE = new AutoPlayConfig();

    private AutoPlayConfig() {
    }

    public static AutoPlayConfig forType(int type) {
        return INSTANCE;
    }

    public boolean canAutoPlay(boolean pausedByUser) {
        return !pausedByUser && NetStatusReceiver.isWifi();
    }
}
