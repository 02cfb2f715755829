package com.tencent.thinker.framework.base;

/**
 * Marks an activity as a page for the page statistics.
 */
public interface PageMarker {
}
