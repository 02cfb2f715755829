/*
 * Cell exposing an enabled switch, a label and a count.
 */
package com.tencent.reading.rss.feedlist.cell2;

public interface MetaCell<Data> extends Cell<Data> {
    boolean isEnabled();

    String getLabel();

    int getCount();
}
