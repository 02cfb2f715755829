package com.tencent.reading.video.immersive.flimtv.data;

import com.tencent.reading.video.immersive.model.ImmersiveVideoResponse;

/**
 * Hears new film and TV list data; the tag tells which requester asked for it. A listener names
 * its requester with getTag or getKey.
 */
public interface FilmTvDataListener {

    default String getTag() {
        return getKey();
    }

    default String getKey() {
        return getClass().getName();
    }

    void onDataChanged(String tag, ImmersiveVideoResponse response);
}
