package com.tencent.reading.rss.channels.adapters;

import com.tencent.reading.model.pojo.Item;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 给每个条目一个 CellAdapter，同一个条目对象拿到的是同一个。
 */
public class CellAdapterFactory {

    private static final CellAdapterFactory sInstance = new CellAdapterFactory();

    private final Map<Item, CellAdapter> adapters = new WeakHashMap<Item, CellAdapter>();

    public static CellAdapterFactory getInstance() {
        return sInstance;
    }

    public synchronized CellAdapter getAdapter(Item item) {
        if (item == null) {
            return null;
        }
        CellAdapter adapter = adapters.get(item);
        if (adapter == null) {
            adapter = new CellAdapter(item);
            adapters.put(item, adapter);
        }
        return adapter;
    }
}
