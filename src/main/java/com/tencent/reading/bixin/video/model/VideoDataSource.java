package com.tencent.reading.bixin.video.model;

import com.tencent.reading.bixin.video.common.VideoLoadCallback;
import com.tencent.reading.model.pojo.Item;

/**
 * Source of a video channel's list: the first page, then the pages after it.
 */
public interface VideoDataSource {

    /** Loads the first page; with cleanList the paging starts over. */
    void load(VideoLoadCallback callback, boolean cleanList);

    /** Loads the next page of channelId, following item. */
    void loadMore(VideoLoadCallback callback, int count, boolean load, String channelId, Item item);

    /** Requests one page of channelId after item; index is handed back to the callback. */
    void requestData(VideoLoadCallback callback, int index, boolean cleanList, String channelId, Item item);
}
