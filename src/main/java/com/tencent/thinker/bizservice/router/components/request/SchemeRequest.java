package com.tencent.thinker.bizservice.router.components.request;

import android.content.Context;
import android.net.Uri;

import com.tencent.reading.boss.event.EventRecorder;

/**
 * A route opened from a url scheme, which records the steps of its loading.
 */
public class SchemeRequest extends RouterRequest {

    public SchemeRequest(Context context, Uri uri, String channel) {
        super(context, uri, channel);
    }

    public EventRecorder getEventRecorder() {
        return getRecorder();
    }
}
