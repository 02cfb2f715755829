package com.tencent.thinker.framework.base.floatvideoplayer.data;

import com.tencent.reading.model.pojo.Item;

/**
 * A video to play in a stub view: the item and the id of the stub that shows it.
 */
public class PlayData {

    public Item item;

    public String trackId;

    public PlayData(Item item, String trackId) {
        this.item = item;
        this.trackId = trackId;
    }
}
