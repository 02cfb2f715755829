/*
 * Wraps each BaseChannelListItemBinder the factory creates in a HideExtrasBinder. Any other
 * result, null included, goes back unchanged.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.time.HideExtrasBinder;

public class HideExtrasDecorator extends DecoratingProvider<BinderFactory> {
    public HideExtrasDecorator(BinderFactory factory) {
        super(factory);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        return binder instanceof BaseChannelListItemBinder ? new HideExtrasBinder((BaseChannelListItemBinder) binder) : binder;
    }
}
