package com.tencent.reading.search.fragment;

/**
 * Marks the page that hosts the search result fragments.
 */
public interface SearchResultCallback {
}
