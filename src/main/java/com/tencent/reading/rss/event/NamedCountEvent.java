/*
 * Event that pairs a name with an integer count and is sent without a receiver class.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class NamedCountEvent extends BaseEvent {
    public String name;
    public int count;

    public NamedCountEvent(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
