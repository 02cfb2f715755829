/*
 * Event carrying an index and an optional channel title. The one-argument constructor leaves the
 * title as an empty string. The two-argument constructor stores whatever title is passed,
 * including null.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 带位置信息的event
 */
public class PositionEvent extends BaseEvent {
    private int index;
    private String title = "";

    public PositionEvent(int position) {
        this.index = position;
    }

    public PositionEvent(int position, String channelTitle) {
        this.index = position;
        this.title = channelTitle;
    }

    /**
     * @return 下标位置
     */
    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
