/*
 * Per-video play data, with paired setters and getters: an id chosen by a flag, a play URL with a
 * ready flag, and a play state string.
 */
package com.tencent.reading.ui.view.player;

public interface VideoPlayInfo {

    String getId(boolean son);

    void setUrlReady(boolean isReady);
    boolean isUrlReady();

    void setPlayurl(String url);
    String getPlayurl();

    void setPlayState(String playState);
    String getPlayState();
}
