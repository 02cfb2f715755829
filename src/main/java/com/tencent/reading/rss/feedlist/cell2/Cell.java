/*
 * Base contract for feed cells: wrapped data, a tag, a key and a binder factory. The list id
 * defaults to the key.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.data.holder.ListItemData;

public interface Cell<Data> extends ListItemData<Data> {
    ItemBinder<? extends Cell> createFactory(Context context);

    Data getData();

    String getTag();

    String getKey();

    @Override
    default String getId() {
        return getKey();
    }
}
