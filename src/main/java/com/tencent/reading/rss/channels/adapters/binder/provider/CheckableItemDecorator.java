/*
 * Makes item binders checkable by wrapping each BaseChannelListItemBinder from the factory in a
 * CheckableItemBinder. Other results, null included, are returned untouched.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.CheckableItemBinder;

public class CheckableItemDecorator extends DecoratingProvider<BinderFactory> {
    public CheckableItemDecorator(BinderFactory provider) {
        super(provider);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        return binder instanceof BaseChannelListItemBinder ? new CheckableItemBinder((BaseChannelListItemBinder) binder) : binder;
    }
}
