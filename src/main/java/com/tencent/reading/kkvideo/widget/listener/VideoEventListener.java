package com.tencent.reading.kkvideo.widget.listener;

/**
 * A video list adapter told that the row at position changed; event is the row's new data.
 */
public interface VideoEventListener {

    void onVideoEvent(int position, Object event);
}
