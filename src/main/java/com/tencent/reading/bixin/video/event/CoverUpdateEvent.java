package com.tencent.reading.bixin.video.event;

/** A video got a new cover picture. */
public class CoverUpdateEvent {
    public final String vid;
    public final String coverUrl;

    public CoverUpdateEvent(String vid, String coverUrl) {
        this.vid = vid;
        this.coverUrl = coverUrl;
    }
}
