package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.reading.rss.feedlist.binder.ItemBinder;

/**
 * Base cell contract: data, tag, key and a factory for its binder.
 */
public interface Cell<Data> {
    ItemBinder<? extends Cell> createFactory(Context context);

    Data getData();

    String getTag();

    String getKey();
}
