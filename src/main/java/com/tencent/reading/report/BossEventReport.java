package com.tencent.reading.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * A boss event about a media item: its id, where the action came from and, for clicks, whether
 * the media was subscribed. Empty fields are left out.
 */
public class BossEventReport {
    private final Context context;
    private String eventId;
    private final Properties properties = new PropertiesSafeWrapper();

    private BossEventReport(Context context) {
        this.context = context;
    }

    public static BossEventReport with(Context context) {
        return new BossEventReport(context);
    }

    public BossEventReport setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public BossEventReport setMediaId(String mediaId) {
        if (!TextUtils.isEmpty(mediaId)) {
            this.properties.put("media_id", mediaId);
        }
        return this;
    }

    public BossEventReport setFrom(String from) {
        if (!TextUtils.isEmpty(from)) {
            this.properties.put("from", from);
        }
        return this;
    }

    public BossEventReport setSubscribed(boolean subscribed) {
        this.properties.put("subscribed", subscribed ? "1" : "0");
        return this;
    }

    public BossEventReport build() {
        return this;
    }

    // Without an event id nothing is sent.
    public void report() {
        if (!TextUtils.isEmpty(this.eventId)) {
            BossReporter.trackEventWithProps(this.context, this.eventId, this.properties);
        }
    }
}
