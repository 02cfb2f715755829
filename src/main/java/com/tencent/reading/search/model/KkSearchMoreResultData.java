package com.tencent.reading.search.model;

/**
 * A further page of a video search; it comes in the same shape as a further page of news search.
 */
public class KkSearchMoreResultData extends NewsSearchResultMoreList {
    private static final long serialVersionUID = -1453320867532101170L;
}
