package com.tencent.renews.network.performance.report;

/**
 * Sends one kind of report record.
 */
public interface Reporter<T> {
    void report(T data);
}
