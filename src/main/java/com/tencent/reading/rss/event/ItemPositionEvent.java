/*
 * Event carrying an article, its list position and a tag string. refreshed stays false unless the
 * four-argument constructor sets it. Neither constructor sets a receiver class.
 */
package com.tencent.reading.rss.event;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 带文章信息和位置信息的event
 *
 */
public class ItemPositionEvent extends BaseEvent {
    public Item item;
    public int position;
    public String tag;
    public boolean refreshed;

    public ItemPositionEvent(Item item, int position, String tag) {
        super();
        this.item = item;
        this.position = position;
        this.tag = tag;
    }

    public ItemPositionEvent(Item item, int position, String tag, boolean refreshed) {
        super();
        this.item = item;
        this.position = position;
        this.tag = tag;
        this.refreshed = refreshed;
    }
}
