package com.tencent.reading.rss.channels.formatter;

/**
 * Marks the formatters of the main rss channel lists: they own the search box and fold vertical
 * cells on their own.
 */
public interface BaseRssContentFormatterMarker {
}
