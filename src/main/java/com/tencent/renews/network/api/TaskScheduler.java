package com.tencent.renews.network.api;

/**
 * How many requests may run at once.
 */
public interface TaskScheduler {
    int getConcurrencyLimit();
}
