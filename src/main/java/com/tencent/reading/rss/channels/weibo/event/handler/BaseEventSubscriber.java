/*
 * Subscribes one handler to an event stream on the shared EventBus, and each event passes
 * shouldHandle before handle runs. The event class is read from the generic argument that the
 * direct subclass gives this class. Extra subscriptions can be parked in a composite and cleared
 * together by release.
 */
package com.tencent.reading.rss.channels.weibo.event.handler;

import com.tencent.thinker.framework.base.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseEventSubscriber<E> implements EventListener<E> {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected Subscription subscription;

    public Subscription subscribe() {
        // Calling subscribe again drops the earlier subscription first, so one subscriber does not
        // listen twice.
        unsubscribeCurrent();
        this.subscription = EventBus.getInstance().observe(getEventType()).subscribe(new Action1<E>() {
            @Override
            public void call(E event) {
                if (BaseEventSubscriber.this.shouldHandle(event)) {
                    BaseEventSubscriber.this.handle(event);
                }
            }
        });
        return this.subscription;
    }

    @Override
    public void release() {
        unsubscribeCurrent();
        clearSubscriptions();
    }

    private void unsubscribeCurrent() {
        if (!(this.subscription == null || this.subscription.isUnsubscribed())) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    public void addSubscription(Subscription subscription) {
        if (this.compositeSubscription != null) {
            this.compositeSubscription.add(subscription);
        }
    }

    public void clearSubscriptions() {
        if (this.compositeSubscription != null && !this.compositeSubscription.isUnsubscribed()) {
            // clear unsubscribes the held subscriptions but leaves the composite open for later
            // adds, unlike unsubscribe.
            this.compositeSubscription.clear();
        }
    }

    // The event type is the generic argument given by the subclass.
    public Class<E> getEventType() {
        // Example: for a class declared as extending BaseEventSubscriber<ChannelEvent>, argument 0
        // is ChannelEvent.class; a superclass without type arguments yields null.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return null;
    }
}
