package com.tencent.reading.bixin.event;

import com.tencent.reading.model.pojo.Item;

/**
 * A video card of the bixin subscription list was tapped. type tells the card's kind: "0" a video
 * of a followed account, "1" one recommended for the user.
 */
public class CardClickEvent {

    public final Item item;
    public final String type;

    public CardClickEvent(Item item, String type) {
        this.item = item;
        this.type = type;
    }
}
