package com.tencent.reading.utils;

/**
 * Receives the result of an asynchronous load: one value, or several at once. Each caller
 * overrides the form its loader calls.
 */
public interface ResultCallback<T> {

    default void onCallback(T result) {
    }

    @SuppressWarnings("unchecked")
    default void onResult(T... results) {
    }
}
