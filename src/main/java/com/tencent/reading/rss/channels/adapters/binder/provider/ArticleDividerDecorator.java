/*
 * Decorates binders from a BinderFactory. Each result that is a BaseChannelListItemBinder comes
 * back wrapped in an ArticleDividerBinder, and any other result, null included, is returned as it
 * is.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.ArticleDividerBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;

public class ArticleDividerDecorator extends DecoratingProvider<BinderFactory> {
    public ArticleDividerDecorator(BinderFactory provider) {
        super(provider);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        return binder instanceof BaseChannelListItemBinder ? new ArticleDividerBinder((BaseChannelListItemBinder) binder) : binder;
    }
}
