package com.tencent.reading.rss.channels.adapters.binder;

/**
 * The part of a bound item whose data changed: ALL asks for a full rebind, FUNCTION_BAR only for
 * the function bar (comment count).
 */
public enum DataPart {
    ALL,
    FUNCTION_BAR
}
