package com.tencent.reading.system.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when the display settings (text size, text mode) changed and lists must redraw.
 */
public class DisplayChangeEvent extends BaseEvent {
}
