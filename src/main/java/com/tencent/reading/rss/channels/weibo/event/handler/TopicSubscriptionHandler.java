package com.tencent.reading.rss.channels.weibo.event.handler;

import com.tencent.reading.rss.channels.formatter.BaseRssContentFormatter;
import com.tencent.reading.rss.channels.weibo.event.SubscribeClickEvent;

import java.lang.ref.WeakReference;

/**
 * Follows or unfollows the card of an item whose subscribe button was clicked in the formatter's
 * channel, through the same requests as ItemSubscriptionHandler.
 */
public class TopicSubscriptionHandler extends BaseEventSubscriber<SubscribeClickEvent> {

    private WeakReference<BaseRssContentFormatter> formatterRef;

    private ItemSubscriptionHandler subscriptionHandler;

    public TopicSubscriptionHandler(BaseRssContentFormatter formatter) {
        this.formatterRef = new WeakReference<>(formatter);
        this.subscriptionHandler = new ItemSubscriptionHandler(formatter);
    }

    @Override
    public boolean shouldHandle(SubscribeClickEvent event) {
        if (event == null || event.channel == null || event.item == null) {
            return false;
        }
        BaseRssContentFormatter formatter = this.formatterRef.get();
        return formatter != null && event.channel.equals(formatter.getChannel());
    }

    @Override
    public boolean handle(SubscribeClickEvent event) {
        return this.subscriptionHandler.handle(event);
    }

    @Override
    public void release() {
        super.release();
        this.subscriptionHandler.release();
    }
}
