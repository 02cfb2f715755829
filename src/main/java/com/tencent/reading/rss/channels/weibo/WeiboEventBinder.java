/*
 * Wires a formatter to feed events by registering five handler subscriptions and one direct
 * WeiboUpdateEvent subscription with the inherited SubscriptionManager. The direct subscription
 * reaches the formatter only through a weak reference and calls updateWeiboStatus with each
 * event's id and status. destroy() runs the base cleanup first and then drops the strong formatter
 * reference.
 */
package com.tencent.reading.rss.channels.weibo;

import com.tencent.reading.rss.channels.formatter.BaseRssContentFormatter;
import com.tencent.reading.rss.channels.weibo.event.WeiboUpdateEvent;
import com.tencent.reading.rss.channels.weibo.event.handler.ChannelEventHandler;
import com.tencent.reading.rss.channels.weibo.event.handler.ChannelLaunchHandler;
import com.tencent.reading.rss.channels.weibo.event.handler.ItemSubscriptionHandler;
import com.tencent.reading.rss.channels.weibo.event.handler.ListSubscriptionHandler;
import com.tencent.reading.rss.channels.weibo.event.handler.SubscriptionManager;
import com.tencent.reading.rss.channels.weibo.event.handler.TopicSubscriptionHandler;
import com.tencent.thinker.framework.base.event.EventBus;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.functions.Action1;

public class WeiboEventBinder extends SubscriptionManager {
    private BaseRssContentFormatter formatter;

    public WeiboEventBinder(BaseRssContentFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Every handler gets the same formatter; after destroy() the field is null, so calling this
     * again would pass null to each of them.
     */
    public void bindSubscriptions() {
        addSubscription(new ItemSubscriptionHandler(this.formatter).subscribe());
        addSubscription(new ChannelLaunchHandler(this.formatter).subscribe());
        addSubscription(new ListSubscriptionHandler(this.formatter).subscribe());
        addSubscription(subscribeEvents());
        addSubscription(new TopicSubscriptionHandler(this.formatter).subscribe());
        addSubscription(new ChannelEventHandler(this.formatter).subscribe());
    }

    private Subscription subscribeEvents() {
        // Only WeiboUpdateEvent instances are observed, which is what the unchecked cast in
        // WeakFormatterAction.call relies on.
        return EventBus.getDefault().observe(WeiboUpdateEvent.class).subscribe(new WeakFormatterAction(this.formatter));
    }

    @Override
    public void destroy() {
        super.destroy();
        this.formatter = null;
    }

    // Holds the formatter weakly so the subscription does not keep it alive
    private static class WeakFormatterAction implements Action1 {
        private WeakReference<BaseRssContentFormatter> formatterRef;

        @Override
        public void call(Object event) {
            onEvent((WeiboUpdateEvent) event);
        }

        WeakFormatterAction(BaseRssContentFormatter formatter) {
            this.formatterRef = new WeakReference<>(formatter);
        }

        public void onEvent(WeiboUpdateEvent event) {
            // Once the formatter has been collected, events are silently ignored.
            if (this.formatterRef != null) {
                BaseRssContentFormatter f = this.formatterRef.get();
                if (f != null) {
                    f.updateWeiboStatus(event.weiboId, event.status);
                }
            }
        }
    }
}
