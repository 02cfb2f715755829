/*
 * Event whose only payload is the inherited mEventType, set from the constructor argument.
 */
package com.tencent.reading.module.home.main.Navigate;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class NavigateTypeEvent extends BaseEvent {
    public NavigateTypeEvent(int type) {
        mEventType = type;
    }
}
