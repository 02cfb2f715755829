/*
 * Single-method contract: implementers provide a no-argument refresh() with no return value.
 */
package com.tencent.reading.rss.special.share;

public interface Refreshable {

    void refresh();
}
