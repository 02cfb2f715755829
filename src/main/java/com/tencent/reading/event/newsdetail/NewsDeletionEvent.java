package com.tencent.reading.event.newsdetail;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when an article was deleted or reported away; the lists drop the item with itemId.
 */
public class NewsDeletionEvent extends BaseEvent {

    public String itemId;
    public String newsId;
    public String aid;
    public String channelType;
    /** The page the deletion came from, e.g. "channel_preview". */
    public String source;
    public int sourceHash;
    public boolean deleted;
    /** The item is also dropped from the channel cache on disk. */
    public boolean deleteCache;
    public boolean success;
    public boolean refreshList;
    public boolean showUndo;

    public NewsDeletionEvent(Class<?> eventClass, int type) {
        super(eventClass);
        this.mEventType = type;
    }
}
