/*
 * Declares what a host gives a card: a top header height in pixels or other units, and a way to
 * switch full-screen mode on or off.
 */
package com.tencent.reading.videotab.card;

public interface FullScreenHost {
    int getTopHeaderHeight();

    void setIfFullScreen(boolean fullScreen);
}
