package com.tencent.reading.common.rx;

/**
 * A subscriber that handles only what its caller overrides.
 */
public class SimpleSubscriber<T> extends RxSubscriber<T> {
}
