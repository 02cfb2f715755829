package com.tencent.reading.push.util;

/** Holds one instance, made by create() on the first get(). */
public abstract class LazyInstance<T> {
    private volatile T instance;

    protected abstract T create();

    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }
}
