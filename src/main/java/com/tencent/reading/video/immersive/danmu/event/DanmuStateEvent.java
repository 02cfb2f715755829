package com.tencent.reading.video.immersive.danmu.event;

/** The user switched the bullet comments: state 0 off, 1 on. */
public class DanmuStateEvent {
    public final int state;

    public DanmuStateEvent(int state) {
        this.state = state;
    }
}
