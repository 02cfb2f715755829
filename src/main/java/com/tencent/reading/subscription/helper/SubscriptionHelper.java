package com.tencent.reading.subscription.helper;

import android.content.Context;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * Keeps the subscription channel that the list currently shows, rebound whenever the list is
 * resumed or the subscriptions change.
 */
public class SubscriptionHelper {

    private static final SubscriptionHelper INSTANCE = new SubscriptionHelper();

    private Context context;
    private Channel channel;

    public static SubscriptionHelper getInstance() {
        return INSTANCE;
    }

    public void bindChannel(Context context, Channel channel) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.channel = channel;
    }
}
