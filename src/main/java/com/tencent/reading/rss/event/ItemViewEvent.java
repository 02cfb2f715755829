package com.tencent.reading.rss.event;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.event.BaseEvent;

public class ItemViewEvent extends BaseEvent {
    public Item item;
    public String key;
    public View view;
    public int position;
    // the same values under the names the list pages read: key is the channel id
    public String channelId;
    public String cellId;
    public int cellPosition;

    /**
     * All four values are stored as given, with no null checks.
     */
    public ItemViewEvent(Item item, String key, View view, int position) {
        super();
        this.item = item;
        this.key = key;
        this.view = view;
        this.position = position;
        this.channelId = key;
        this.cellId = item == null ? null : item.getId();
        this.cellPosition = position;
    }
}
