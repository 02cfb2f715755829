package com.tencent.reading.rss.channels.adapters;

import com.tencent.reading.model.pojo.Item;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 给每个条目一个 CellAdapter，同一个条目对象拿到的是同一个。
 */
public class CellAdapterFactory {

    private static final CellAdapterFactory sInstance = new CellAdapterFactory();

    private final Map<Item, WeakReference<CellAdapter>> adapters = new WeakHashMap<Item, WeakReference<CellAdapter>>();

    public static CellAdapterFactory getInstance() {
        return sInstance;
    }

    public synchronized CellAdapter getAdapter(Item item) {
        if (item == null) {
            return null;
        }
        WeakReference<CellAdapter> ref = adapters.get(item);
        CellAdapter adapter = ref != null ? ref.get() : null;
        if (adapter == null) {
            adapter = new CellAdapter(item);
            adapters.put(item, new WeakReference<CellAdapter>(adapter));
        }
        return adapter;
    }
}
