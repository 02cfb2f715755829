package com.tencent.thinker.framework.core.video.legacy.entity;

import com.tencent.reading.model.pojo.VideoFormatSize;

import java.io.Serializable;

/**
 * What the player retries a failed stream with: the format it tried, the video source's name and
 * the item's id.
 */
public class ProxyRetryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public final VideoFormatSize mFormatSize;

    public final String sourceName;

    public final String itemId;

    public ProxyRetryInfo(VideoFormatSize formatSize, String sourceName, String itemId) {
        this.mFormatSize = formatSize;
        this.sourceName = sourceName;
        this.itemId = itemId;
    }
}
