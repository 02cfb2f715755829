package com.tencent.reading.system.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * A change of the system the app runs in, of the kind mEventType gives.
 */
public class SystemEvent extends BaseEvent {
}
