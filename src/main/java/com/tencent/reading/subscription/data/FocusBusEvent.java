/*
 * Empty subclass of BaseEvent that adds no fields or behaviour; FocusEventListener receives it.
 */
package com.tencent.reading.subscription.data;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class FocusBusEvent extends BaseEvent {
}
