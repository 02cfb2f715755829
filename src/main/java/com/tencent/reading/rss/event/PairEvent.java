/*
 * Event carrying two strings. Both getters return an empty string instead of null, so readers can
 * call string methods on the results without checking.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class PairEvent extends BaseEvent {

    private String first;
    private String second;

    public PairEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        if (first == null) {
            return "";
        }
        return first;
    }

    public String getSecond() {
        if (second == null) {
            return "";
        }
        return second;
    }
}
