package com.tencent.thinker.framework.core.video.model;

import android.net.Uri;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.legacy.entity.ProxyRetryInfo;
import com.tencent.thinker.libs.video.player.holder.LabelHolder;

import java.util.List;

/**
 * What the player plays: the item and its title, cover and duration text, the stream address
 * (or a list of sources), the definitions it comes in and the one chosen, and how it is fetched.
 */
public class VideoData {

    public Item item;

    public String title;

    public String coverUrl;

    /**
     * The duration as shown, e.g. "03:25".
     */
    public String duration;

    public String videoId;

    public String fileId;

    public int dataSource;

    public int downloadType;

    /**
     * The key the video's download and cache go by.
     */
    public String fileKey;

    /**
     * What a failed stream is retried with.
     */
    public ProxyRetryInfo retryInfo;

    /**
     * The stream resolved for the chosen definition, and how long it stays valid (seconds since
     * the epoch).
     */
    public Uri url;

    public String name;

    public long expireAt;

    /**
     * The address the player opens, and the backup addresses it may fall back to.
     */
    public Uri uri;

    public String[] playOptions;

    /**
     * Sources to play, each labelled with its address; a non-empty list wins over {@link #uri}.
     */
    public List<LabelHolder> sourceList;

    public List<String> urls;

    public String definition;

    public List<VideoDefinition> definitionItems;

    public List<VideoDefinition> definitionList;

    /**
     * For looping playback, the length of one loop.
     */
    public long loopDuration;

    @Override
    public String toString() {
        return "VideoData{videoId=" + videoId + ", title=" + title + ", definition=" + definition + ", uri=" + uri + "}";
    }
}
