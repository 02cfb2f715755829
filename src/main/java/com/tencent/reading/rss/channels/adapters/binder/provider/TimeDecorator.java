/*
 * Wraps each NewsRssTextBinder in a TimeBinder. It accepts any BinderProvider rather than only a
 * BinderFactory.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;
import com.tencent.reading.rss.channels.adapters.binder.TimeBinder;

public class TimeDecorator extends DecoratingProvider {
    public TimeDecorator(BinderProvider provider) {
        super(provider);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        return binder instanceof NewsRssTextBinder ? new TimeBinder((NewsRssTextBinder) binder) : binder;
    }
}
