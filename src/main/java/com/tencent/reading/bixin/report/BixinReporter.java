package com.tencent.reading.bixin.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;

import java.util.Properties;

/**
 * Builds one boss event of the bixin (short video) pages: the event name, the item it is about
 * and, for stay-time events, the duration in seconds.
 */
public class BixinReporter {

    private final Context context;
    private String event;
    private final Properties props = new Properties();

    private BixinReporter(Context context) {
        this.context = context != null ? context : Application.getInstance();
    }

    public static BixinReporter create(Context context) {
        return new BixinReporter(context);
    }

    public BixinReporter event(String event) {
        this.event = event;
        return this;
    }

    public BixinReporter setItemId(String itemId) {
        props.setProperty("article_id", itemId != null ? itemId : "");
        return this;
    }

    public BixinReporter setDuration(int seconds) {
        props.setProperty("duration", String.valueOf(seconds));
        return this;
    }

    public BixinReporter build() {
        return this;
    }

    /** Sends the event; one without a name is dropped. */
    public void send() {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        BossReporter.trackEventWithProps(context, event, props);
    }
}
