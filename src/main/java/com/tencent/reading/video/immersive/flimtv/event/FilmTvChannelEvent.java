package com.tencent.reading.video.immersive.flimtv.event;

/** The player moved to another film or TV channel: the channel bar selects it. */
public class FilmTvChannelEvent {
    public String channelId;
}
