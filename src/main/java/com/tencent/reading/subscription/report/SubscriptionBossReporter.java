package com.tencent.reading.subscription.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * A boss event of the subscription feed with the channel and tab it happened in.
 */
public class SubscriptionBossReporter {

    private final Context context;
    private String event;
    private final PropertiesSafeWrapper props = new PropertiesSafeWrapper();

    private SubscriptionBossReporter(Context context) {
        this.context = context;
    }

    public static SubscriptionBossReporter of(Context context) {
        return new SubscriptionBossReporter(context);
    }

    public SubscriptionBossReporter setEvent(String event) {
        this.event = event;
        return this;
    }

    public SubscriptionBossReporter setChannelId(String channelId) {
        if (channelId != null) {
            props.put("chlid", channelId);
        }
        return this;
    }

    public SubscriptionBossReporter setTab(String tab) {
        if (tab != null) {
            props.put("tab", tab);
        }
        return this;
    }

    public SubscriptionBossReporter build() {
        return this;
    }

    public void report() {
        if (!TextUtils.isEmpty(event)) {
            BossReporter.trackEventWithProps(context, event, props);
        }
    }
}
