package com.tencent.thinker.framework.base.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava: events are posted once and observed by type; sticky events are kept per
 * type and replayed to late observers until removed. {@link #getInstance()} is the app-wide bus;
 * a page can make a bus of its own.
 */
public class EventBus {

    private static volatile EventBus sInstance;

    private final Subject<Object, Object> mBus;

    private final Map<Class<?>, Object> mStickyEvents;

    /**
     * A bus of its own, e.g. for the parts of one page.
     */
    public EventBus() {
        this(new SerializedSubject<>(PublishSubject.create()), new HashMap<Class<?>, Object>());
    }

    /**
     * The same bus as the given one.
     */
    protected EventBus(EventBus shared) {
        this(shared.mBus, shared.mStickyEvents);
    }

    private EventBus(Subject<Object, Object> bus, Map<Class<?>, Object> stickyEvents) {
        mBus = bus;
        mStickyEvents = stickyEvents;
    }

    public static EventBus getInstance() {
        if (sInstance == null) {
            synchronized (EventBus.class) {
                if (sInstance == null) {
                    sInstance = new EventBus();
                }
            }
        }
        return sInstance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    public void post(Object event) {
        if (event != null) {
            mBus.onNext(event);
        }
    }

    public void publish(Object event) {
        post(event);
    }

    public void send(Object event) {
        post(event);
    }

    public void postSticky(Object event) {
        if (event == null) {
            return;
        }
        synchronized (mStickyEvents) {
            mStickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return observe(eventType);
    }

    public <T> Observable<T> ofType(Class<T> eventType) {
        return observe(eventType);
    }

    public <T> Observable<T> subscribe(Class<T> eventType) {
        return observe(eventType);
    }

    public <T> Observable<T> observeEvent(Class<T> eventType) {
        return observe(eventType);
    }

    public <T> Observable<T> getEvent(Class<T> eventType) {
        return observe(eventType);
    }

    /**
     * Observes events of the type, starting with the sticky one if there is one.
     */
    public <T> Observable<T> observeSticky(Class<T> eventType) {
        Observable<T> observable = observe(eventType);
        T sticky = getStickyEvent(eventType);
        if (sticky != null) {
            return observable.startWith(sticky);
        }
        return observable;
    }

    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        return observeSticky(eventType);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEvents) {
            return eventType.cast(mStickyEvents.get(eventType));
        }
    }

    public boolean removeStickyEvent(Object event) {
        if (event == null) {
            return false;
        }
        synchronized (mStickyEvents) {
            Iterator<Map.Entry<Class<?>, Object>> it = mStickyEvents.entrySet().iterator();
            while (it.hasNext()) {
                if (event.equals(it.next().getValue())) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public <T> T removeSticky(Class<T> eventType) {
        synchronized (mStickyEvents) {
            return eventType.cast(mStickyEvents.remove(eventType));
        }
    }

    public void removeEvent(Class<?> eventType) {
        removeSticky(eventType);
    }

    public void removeEvent(Object event) {
        removeStickyEvent(event);
    }

    public void release(Class<?> eventType) {
        removeSticky(eventType);
    }

    /**
     * Drops all sticky events, e.g. when the page owning this bus goes.
     */
    public void release() {
        synchronized (mStickyEvents) {
            mStickyEvents.clear();
        }
    }

    public void unregister(Class<?> eventType) {
        removeSticky(eventType);
    }
}
