/*
 * Event that carries a tab id, an event type and a cause code; the constructor stores the type in
 * the inherited mEventType field.
 */
package com.tencent.reading.module.home.main.Navigate;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class NavBarTipsEvent extends BaseEvent {
    public String id;
    public int kuaibaoNumCause;

    public NavBarTipsEvent(String id, int eventType, int kuaibaoNumCause) {
        this.id = id;
        this.mEventType = eventType;
        this.kuaibaoNumCause = kuaibaoNumCause;
    }

    @Override
    public String toString() {
        // Prints the inherited event type next to both of this class's own fields, for logging.
        return "NavBarTipsEvent{mEventType=" + this.mEventType + ", id='" + this.id + '\'' + ", kuaibaoNumCause=" + this.kuaibaoNumCause + '}';
    }
}
