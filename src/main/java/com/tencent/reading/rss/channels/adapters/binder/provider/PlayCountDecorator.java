/*
 * Wraps each BaseChannelListItemBinder from the factory in a PlayCountBinder. Other results, null
 * included, are handed back as created.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.time.PlayCountBinder;

public class PlayCountDecorator extends DecoratingProvider<BinderFactory> {
    public PlayCountDecorator(BinderFactory provider) {
        super(provider);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        return binder instanceof BaseChannelListItemBinder ? new PlayCountBinder((BaseChannelListItemBinder) binder) : binder;
    }
}
