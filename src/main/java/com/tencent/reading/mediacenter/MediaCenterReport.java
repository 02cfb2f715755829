package com.tencent.reading.mediacenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * A boss event of a media page with the place the page was opened from.
 */
public class MediaCenterReport {

    private final Context context;
    private String event;
    private final PropertiesSafeWrapper props = new PropertiesSafeWrapper();

    private MediaCenterReport(Context context) {
        this.context = context;
    }

    public static MediaCenterReport create(Context context) {
        return new MediaCenterReport(context);
    }

    public MediaCenterReport setEvent(String event) {
        this.event = event;
        return this;
    }

    public MediaCenterReport setFrom(String from) {
        if (from != null) {
            props.put("from", from);
        }
        return this;
    }

    /** How long the page stayed open. */
    public MediaCenterReport setDuration(int duration) {
        props.put("duration", String.valueOf(duration));
        return this;
    }

    public MediaCenterReport build() {
        return this;
    }

    public void report() {
        if (!TextUtils.isEmpty(event)) {
            BossReporter.trackEventWithProps(context, event, props);
        }
    }
}
