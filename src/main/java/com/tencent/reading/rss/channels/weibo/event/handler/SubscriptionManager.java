/*
 * Owns a group of event listeners and RxJava subscriptions and tears them down together in
 * destroy. Subscriptions are unsubscribed first, then each listener is released, then the list is
 * emptied.
 */
package com.tencent.reading.rss.channels.weibo.event.handler;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionManager {

    private ArrayList<EventListener> listeners = new ArrayList<>();

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void destroy() {
        unsubscribeAll();
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().release();
        }
        clearListeners();
    }

    public void addSubscription(Subscription subscription) {
        if (this.compositeSubscription != null) {
            this.compositeSubscription.add(subscription);
        }
    }

    public void unsubscribeAll() {
        if (this.compositeSubscription != null && !this.compositeSubscription.isUnsubscribed()) {
            // unsubscribe closes the composite, so a subscription added after destroy is
            // unsubscribed at once.
            this.compositeSubscription.unsubscribe();
        }
    }

    public void addListener(EventListener eventListener) {
        // Null listeners are dropped; a listener added twice stays in the list twice and is
        // released once per entry.
        if (eventListener != null) {
            this.listeners.add(eventListener);
        }
    }

    public void clearListeners() {
        this.listeners.clear();
    }
}
