package com.tencent.reading.bixin.video.event;

/** The first frame of a video was saved as a picture: the card can show it as the cover. */
public class VideoCoverEvent {
    public final String vid;
    public final String framePath;

    public VideoCoverEvent(String vid, String framePath) {
        this.vid = vid;
        this.framePath = framePath;
    }
}
