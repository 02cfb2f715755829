package com.tencent.reading.push.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The push module's event bus. The latest event of each class is kept, so a listener that comes
 * after a vendor's token arrived still gets it; remove forgets it.
 */
public class PushEventBus {

    private static final PushEventBus INSTANCE = new PushEventBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Class<?>, Object> sticky = new ConcurrentHashMap<>();

    private PushEventBus() {
    }

    public static PushEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        sticky.put(event.getClass(), event);
        bus.onNext(event);
    }

    public void send(Object event) {
        post(event);
    }

    public void postUnregister(Object event) {
        post(event);
    }

    public void remove(Class<?> eventType) {
        sticky.remove(eventType);
    }

    /** The kept event of the type, if any, then every new one. */
    public <T> Observable<T> toObservable(final Class<T> eventType) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                Object kept = sticky.get(eventType);
                Observable<T> live = bus.ofType(eventType);
                return kept != null ? live.startWith(eventType.cast(kept)) : live;
            }
        });
    }

    public <T> Observable<T> ofCommand(Class<T> eventType) {
        return toObservable(eventType);
    }

    public <T> Observable<T> ofUnregisterCommand(Class<T> eventType) {
        return toObservable(eventType);
    }
}
