package com.tencent.reading.video.immersive.flimtv.event;

import com.tencent.reading.model.pojo.Item;

/** A film or TV list item was picked in the popup list: switch the player to that tab's list at the item. */
public class PopupEvent {
    public String tabId;
    public Item item;
    public int position;
}
