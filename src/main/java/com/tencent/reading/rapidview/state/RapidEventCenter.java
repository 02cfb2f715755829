package com.tencent.reading.rapidview.state;

/**
 * State of the page that rapid cards share: whether the page's video is playing.
 */
public class RapidEventCenter {

    private static final RapidEventCenter INSTANCE = new RapidEventCenter();

    private volatile boolean playing = false;

    public static RapidEventCenter getInstance() {
        return INSTANCE;
    }

    private RapidEventCenter() {
    }

    public void setPlayingState(boolean playing) {
        this.playing = playing;
    }
}
