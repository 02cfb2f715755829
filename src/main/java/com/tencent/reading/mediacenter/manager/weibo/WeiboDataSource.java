package com.tencent.reading.mediacenter.manager.weibo;

import com.tencent.reading.rss.channels.DataSupplier.ChannelListSupplier;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelContext;

/**
 * Supplier of a media account's weibo list. WeiboContentProvider fetches the pages.
 */
public final class WeiboDataSource extends ChannelListSupplier {

    public WeiboDataSource(ChannelContext context) {
        super(context);
    }

    @Override
    protected ChannelContentProvider createProvider() {
        return new WeiboContentProvider();
    }
}
