package com.tencent.reading.rss.channels.weibostyle;

import com.tencent.reading.videotab.card.CommonActionListener;

/**
 * 条目里能播视频的 binder：给出放视频的 holder。
 */
public interface VideoPlayable {

    CommonActionListener getVideoHolder();

    /**
     * 列表上视频动作的监听，默认就是视频 holder 本身。
     */
    default CommonActionListener provideActionListener() {
        return getVideoHolder();
    }
}
