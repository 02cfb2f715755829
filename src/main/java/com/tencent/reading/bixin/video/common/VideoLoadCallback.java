package com.tencent.reading.bixin.video.common;

import com.tencent.reading.model.pojo.rss.RssItemsData;

/**
 * The end of a video list load: the data, an error, nothing, or a cancel. count is the page or
 * index the load was for. Listeners name the calls differently; each falls through to the next
 * name.
 */
public interface VideoLoadCallback {

    default void onLoadSuccess(RssItemsData data, int count) {
        onSuccess(data, count);
    }

    default void onSuccess(RssItemsData data, int count) {
    }

    default void onLoadError(int errCode, int count) {
        onError(errCode, count);
    }

    default void onError(int errCode, int count) {
    }

    default void onEmpty(int count) {
    }

    default void onLoadCancelled(int count) {
        onCancelled(count);
    }

    default void onCancelled(int count) {
    }
}
