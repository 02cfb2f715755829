package com.tencent.reading.rss.channels.DataSupplier;

/**
 * How a channel refreshes by itself when shown again: not at all, with new items on top, or by
 * reloading the whole list.
 */
public enum AutoRefreshType {
    NONE,
    AUTO,
    FULL
}
