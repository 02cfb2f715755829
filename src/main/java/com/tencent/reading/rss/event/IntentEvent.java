/*
 * Event that wraps an Android Intent, read back through getIntent. The implicit super call sets no
 * receiver class.
 */
package com.tencent.reading.rss.event;

import android.content.Intent;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 带Intent的Event
 */
public class IntentEvent extends BaseEvent {
    private Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }


    public Intent getIntent() {
        return intent;
    }
}
