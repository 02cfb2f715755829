package com.tencent.reading.subscription.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Builds a plain boss event for the subscription pages.
 */
public class BossBuilder {

    private final Context context;
    private String event;

    private BossBuilder(Context context) {
        this.context = context;
    }

    public static BossBuilder newDataBuilder(Context context) {
        return new BossBuilder(context);
    }

    public BossBuilder track(String event) {
        this.event = event;
        return this;
    }

    public BossBuilder build() {
        return this;
    }

    public void report() {
        if (!TextUtils.isEmpty(event)) {
            BossReporter.trackEventWithProps(context, event, new PropertiesSafeWrapper());
        }
    }
}
