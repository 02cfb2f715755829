/*
 * Callbacks a video list screen implements so a caller can hide loading and refresh it with items
 * and a channel type.
 */
package com.tencent.reading.bixin.video.view;

import com.tencent.reading.model.pojo.rss.RssItemsData;

public interface VideoListView {
    /**
     * hide loading the view
     */
    void hideLoading();

    void refresh(RssItemsData data, int channelType);
}
