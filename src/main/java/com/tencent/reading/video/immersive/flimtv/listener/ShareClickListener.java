package com.tencent.reading.video.immersive.flimtv.listener;

/** The share button of the film and TV player was tapped. */
public interface ShareClickListener {
    void onShare();
}
