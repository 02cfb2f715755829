/*
 * Wraps each BaseChannelListItemBinder that the given BinderFactory creates in a
 * ChannelBinderWrapper. Other results, and the null from a failed creation, pass through
 * unchanged.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.wrapper.ChannelBinderWrapper;

public class ChannelWrapperDecorator extends DecoratingProvider<BinderFactory> {
    public ChannelWrapperDecorator(BinderFactory binderFactory) {
        super(binderFactory);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        return binder instanceof BaseChannelListItemBinder ? new ChannelBinderWrapper((BaseChannelListItemBinder) binder) : binder;
    }
}
