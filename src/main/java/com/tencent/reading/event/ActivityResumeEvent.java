package com.tencent.reading.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when the launcher activity comes back to the front.
 */
public class ActivityResumeEvent extends BaseEvent {
}
