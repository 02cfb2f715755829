/*
 * Unlike most decorators here, it tests for BaseWeiboBinder, so only those binders get a
 * ChannelSubscribeBarBinder wrapper. Everything else passes through.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.BaseWeiboBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.ChannelSubscribeBarBinder;

public class SubscribeBarDecorator extends DecoratingProvider<BinderFactory> {
    public SubscribeBarDecorator(BinderFactory factory) {
        super(factory);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        return binder instanceof BaseWeiboBinder ? new ChannelSubscribeBarBinder((BaseWeiboBinder) binder) : binder;
    }
}
