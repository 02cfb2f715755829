package com.tencent.reading.debug.channellist;

/**
 * Turns the long-press debug dialog of channel list items on or off.
 */
public class ChannelListDebugEvent {
    public final boolean enabled;

    public ChannelListDebugEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
