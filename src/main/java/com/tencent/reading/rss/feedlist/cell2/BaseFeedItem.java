package com.tencent.reading.rss.feedlist.cell2;

/**
 * A cell that wraps one data value, given once at construction.
 */
public abstract class BaseFeedItem<Data> implements Cell<Data> {

    private final Data data;

    public BaseFeedItem(Data data) {
        this.data = data;
    }

    @Override
    public Data getData() {
        return data;
    }
}
