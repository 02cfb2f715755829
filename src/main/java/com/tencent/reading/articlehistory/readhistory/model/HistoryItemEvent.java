/*
 * Plain event object that pairs a HistoryItem with an int list position; it holds no logic beyond
 * the two fields.
 */
package com.tencent.reading.articlehistory.readhistory.model;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class HistoryItemEvent extends BaseEvent {
    public HistoryItem historyItem;
    public int position;

    public HistoryItemEvent(HistoryItem item, int pos) {
        this.historyItem = item;
        this.position = pos;
    }
}
