/*
 * Wraps a BinderFactory's item binders in MediaHeaderBinder, but only for type numbers found in
 * the list given at construction.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.MediaHeaderBinder;

import java.util.ArrayList;

/**
 * Wraps only the binders whose type is in the given list.
 */
public class FilteredDecorator extends DecoratingProvider<BinderFactory> {

    /**
     * Held by reference, not copied, so later changes to the caller's list change which types get
     * wrapped. A null list wraps nothing.
     */
    final ArrayList<Integer> types;

    public FilteredDecorator(BinderFactory factory, ArrayList<Integer> those) {
        super(factory);
        types = those;
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        if (binder instanceof BaseChannelListItemBinder) {
            ArrayList<Integer> those = types;
            // contains matches the boxed int by Integer value. For example, a list holding 13 and
            // 62 wraps types 13 and 62 and passes every other type through unwrapped.
            if (those != null && those.contains(type))
                return new MediaHeaderBinder((BaseChannelListItemBinder) binder);
        }
        return binder;
    }
}
