package com.tencent.reading.bixin.aggre;

import com.tencent.reading.kkvideo.model.KkTag;

/**
 * What a tag's video list is fetched with: the tag, and the channel the list is asked for under.
 */
public class BixinTagAggreParams {

    public final KkTag tagInfo;
    public final String channelId;

    public BixinTagAggreParams(KkTag tagInfo, String channelId) {
        this.tagInfo = tagInfo;
        this.channelId = channelId;
    }
}
