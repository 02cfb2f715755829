package com.tencent.reading.utils;

/**
 * Gives a value when asked, so it is computed only if needed.
 */
public interface Provider<T> {
    T get();
}
