package com.tencent.reading.guide.dialog.base;

/**
 * Told each time the guides of a host are shown (true) or hidden (false).
 */
public interface GuideStateListener {

    void onVisibilityChanged(boolean shown);
}
