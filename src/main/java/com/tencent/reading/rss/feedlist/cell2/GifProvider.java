/*
 * Play cell whose expanded state can be both read and set.
 */
package com.tencent.reading.rss.feedlist.cell2;

public interface GifProvider<Data> extends PlayCell<Data> {
    void setExpanded(boolean expand);

    boolean isExpanded();
}
