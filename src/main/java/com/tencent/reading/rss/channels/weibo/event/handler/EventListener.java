package com.tencent.reading.rss.channels.weibo.event.handler;

/**
 * Handles one bus event type: only events that pass shouldHandle reach handle. release drops
 * the subscription.
 */
public interface EventListener<E> {

    boolean shouldHandle(E event);

    boolean handle(E event);

    void release();
}
