package com.tencent.reading.rose.view.event;

/**
 * Asks the open rose (live) pages to refresh, e.g. after the followed media changed.
 */
public class RoseRefreshEvent {
}
