/*
 * Play cell that also reports whether it is expanded.
 */
package com.tencent.reading.rss.feedlist.cell2;

public interface FlaggedCell<Data> extends PlayCell<Data> {
    boolean isExpanded();
}
