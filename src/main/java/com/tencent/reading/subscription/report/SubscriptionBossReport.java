package com.tencent.reading.subscription.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * A boss event of the subscription feed, sent without extra properties.
 */
public class SubscriptionBossReport {

    private final Context context;
    private String event;

    private SubscriptionBossReport(Context context) {
        this.context = context;
    }

    public static SubscriptionBossReport with(Context context) {
        return new SubscriptionBossReport(context);
    }

    public SubscriptionBossReport setEvent(String event) {
        this.event = event;
        return this;
    }

    public SubscriptionBossReport build() {
        return this;
    }

    /**
     * Nothing is sent while no event is set.
     */
    public void send() {
        if (!TextUtils.isEmpty(event)) {
            BossReporter.trackEventWithProps(context, event, new PropertiesSafeWrapper());
        }
    }
}
