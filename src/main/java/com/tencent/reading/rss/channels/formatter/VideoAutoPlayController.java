package com.tencent.reading.rss.channels.formatter;

/**
 * Switch for video auto play in a channel list; the list lets a video start by itself only while
 * it is enabled.
 */
public class VideoAutoPlayController {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
