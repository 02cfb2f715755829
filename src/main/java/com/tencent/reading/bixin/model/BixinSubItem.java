package com.tencent.reading.bixin.model;

import com.tencent.reading.model.pojo.Item;

/**
 * A video card of the bixin subscription list: the video, and the card's kind ("0" from a
 * followed account, "1" recommended).
 */
public class BixinSubItem {

    public String type;
    public Item item;

    public BixinSubItem(String type, Item item) {
        this.type = type;
        this.item = item;
    }
}
