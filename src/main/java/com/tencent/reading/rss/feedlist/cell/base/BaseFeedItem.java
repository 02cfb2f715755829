/*
 * Builds a feed cell out of child cells and turns them into one chain of view binders. The
 * constructor asks the subclass's registry to fill the children map, keyed by the interface each
 * child serves, and getChild later fetches a child by that key. createFactory puts a root binder
 * in MODE_TOP on top, a group binder under it, and beneath that the children's binders in the
 * map's order.
 */
package com.tencent.reading.rss.feedlist.cell.base;

import android.content.Context;

import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.binder.RootWrapViewBinder;
import com.tencent.reading.rss.feedlist.binder.ThemeGroupViewBinder;
import com.tencent.reading.rss.feedlist.cell.registry.CellHolder;
import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseFeedItem<Data> implements Cell<Data> {

    private Data data;
    private ChannelConfig feedConfig;
    /**
     * Insertion order sets the binder chain order; putting a key that is already present swaps its
     * value but keeps its first position.
     */
    private LinkedHashMap<Class<? extends Cell>, Cell<Data>> children = new LinkedHashMap<>();

    public BaseFeedItem (Data value, ChannelConfig feedCfg) {
        data = value;
        feedConfig = feedCfg;
        // This runs inside the superclass constructor, so subclass fields are not yet set;
        // getRegistry must not depend on them.
        CellHolder<Data> provider = getRegistry();
        provider.registerCells(this, children);
    }

    @Override
    public ItemBinder<? extends Cell<Data>> createFactory(Context context) {
        BaseViewBinder result = new RootWrapViewBinder<>(context);
        BaseViewBinder<?> content = buildViewChain(context, children.entrySet().iterator());
        // With no child binder, the group is skipped and the root binder has nothing before it.
        if (content != null) {
            ThemeGroupViewBinder group = new ThemeGroupViewBinder<>(context);
            group.setPreviousBinder(content);
            group.setMode(BaseViewBinder.MODE_NONE);
            group.setItemDataClass(Cell.class);
            result.setPreviousBinder(group);
        }
        result.setMode(BaseViewBinder.MODE_TOP);
        return result;
    }

    // 按注册顺序递归串联各子cell的binder
    protected BaseViewBinder<?> buildViewChain(Context context, Iterator<Map.Entry<Class<? extends Cell>, Cell<Data>>> iterator) {
        // Example: children A, B, C give A with B as its previous binder, and B with C; a null
        // binder ends the chain there and later entries are not visited.
        if (iterator.hasNext()) {
            Map.Entry<Class<? extends Cell>, Cell<Data>> current = iterator.next();
            Class<?> cls = current.getKey();
            // The cast assumes each child's factory is a BaseViewBinder; any other ItemBinder
            // throws ClassCastException.
            BaseViewBinder holder = (BaseViewBinder)current.getValue().createFactory(context);
            if (holder != null) {
                holder.setItemDataClass(cls);
                BaseViewBinder<?> next = buildViewChain(context, iterator);
                if (next != null) {
                    holder.setPreviousBinder(next);
                }
                return holder;
            }
        }
        return null;
    }

    protected abstract CellHolder<Data> getRegistry();

    /**
     * Unchecked cast; returns null when nothing was registered under exactly that class key.
     */
    protected <T extends Cell<Data>> T getChild(Class<T> cls) {
        return (T)children.get(cls);
    }

    @Override
    public Data getData() {
        return data;
    }

}
