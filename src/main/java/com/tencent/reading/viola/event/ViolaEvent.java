/*
 * A named event raised from a Viola page, with equality keyed on the identifier when the compared
 * event has one, and on eventName otherwise.
 */
package com.tencent.reading.viola.event;

import android.text.TextUtils;

import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Viola 自定义事件
 */
public class ViolaEvent extends BaseEvent {

    public String identifier;
    public String instanceId;
    public String callbackId;
    public String eventName;
    public String data;

    public ViolaEventOptions options;

    @Override
    public boolean equals(Object o) {
        // If o has a non-empty identifier, only identifiers are compared; if not, only eventName
        // is compared. Any object that is not a ViolaEvent falls back to BaseEvent.equals.
        if (o instanceof ViolaEvent) {
            ViolaEvent violaEvent = (ViolaEvent) o;
            if (!StringUtils.isEmpty(violaEvent.identifier)) {
                return TextUtils.equals(identifier, violaEvent.identifier);
            } else {
                return TextUtils.equals(eventName, violaEvent.eventName);
            }
        }
        return super.equals(o);
    }
}
