package com.tencent.reading.rss.channels;

/**
 * 频道页在界面上被切到时的回调。
 */
public interface ChannelView {

    void onShow();
}
