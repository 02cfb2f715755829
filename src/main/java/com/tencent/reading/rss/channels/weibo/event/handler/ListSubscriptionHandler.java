package com.tencent.reading.rss.channels.weibo.event.handler;

import com.tencent.reading.rss.channels.formatter.BaseRssContentFormatter;
import com.tencent.reading.rss.channels.weibo.event.SubscribeChangeEvent;

import java.lang.ref.WeakReference;

/**
 * Refreshes the formatter's list when the subscription state of an author in its channel
 * changes.
 */
public class ListSubscriptionHandler extends BaseEventSubscriber<SubscribeChangeEvent> {

    private WeakReference<BaseRssContentFormatter> formatterRef;

    public ListSubscriptionHandler(BaseRssContentFormatter formatter) {
        this.formatterRef = new WeakReference<>(formatter);
    }

    @Override
    public boolean shouldHandle(SubscribeChangeEvent event) {
        if (event == null || event.channel == null) {
            return false;
        }
        BaseRssContentFormatter formatter = this.formatterRef.get();
        return formatter != null && event.channel.equals(formatter.getChannel());
    }

    @Override
    public boolean handle(SubscribeChangeEvent event) {
        BaseRssContentFormatter formatter = this.formatterRef.get();
        if (formatter == null) {
            return false;
        }
        formatter.notifyListChanged();
        return true;
    }
}
