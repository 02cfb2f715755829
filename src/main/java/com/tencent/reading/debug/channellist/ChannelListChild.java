package com.tencent.reading.debug.channellist;

/**
 * One choice of the list item debug dialog: a label and the view type or option it stands for.
 */
public class ChannelListChild {
    public final String title;
    public final int value;

    public ChannelListChild(String title, int value) {
        this.title = title;
        this.value = value;
    }
}
