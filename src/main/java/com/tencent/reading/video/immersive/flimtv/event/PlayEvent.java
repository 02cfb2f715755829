package com.tencent.reading.video.immersive.flimtv.event;

import com.tencent.reading.model.pojo.Item;

/** The player of a film or TV channel started an item: the lists of that channel move their highlight. */
public class PlayEvent {
    public String channelId;
    public Item item;
    public int position;
}
