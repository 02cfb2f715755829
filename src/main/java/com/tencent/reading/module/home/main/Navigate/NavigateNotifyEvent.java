/*
 * Empty event type with no fields, distinguished only by its class.
 */
package com.tencent.reading.module.home.main.Navigate;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class NavigateNotifyEvent extends BaseEvent {
}
