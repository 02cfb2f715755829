package com.tencent.reading.search.event;

/**
 * Events the search pages send.
 */
public class SearchEvents {

    /**
     * The search page is being destroyed.
     */
    public static class SearchPageDestroyEvent {
    }
}
