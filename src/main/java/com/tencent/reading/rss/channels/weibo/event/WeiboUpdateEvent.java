package com.tencent.reading.rss.channels.weibo.event;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 一条微博的发布状态或内容变了。weiboId/itemId/id 都是这条微博的 id。
 */
public class WeiboUpdateEvent extends BaseEvent {

    public String id;
    public String weiboId;
    public String itemId;
    public int status;
    public Item item;

    public WeiboUpdateEvent(Class<?> eventClass, String id, int status, Item item) {
        super(eventClass);
        this.id = id;
        this.weiboId = id;
        this.itemId = id;
        this.status = status;
        this.item = item;
    }
}
