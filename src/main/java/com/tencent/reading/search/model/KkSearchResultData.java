package com.tencent.reading.search.model;

/**
 * The video search answer; it comes in the same shape as the news search answer.
 */
public class KkSearchResultData extends NewsSearchResultFromNet {
    private static final long serialVersionUID = 3601447761744120871L;
}
