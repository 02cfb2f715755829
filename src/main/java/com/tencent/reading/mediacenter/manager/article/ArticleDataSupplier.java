package com.tencent.reading.mediacenter.manager.article;

import com.tencent.reading.rss.channels.DataSupplier.ChannelListSupplier;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelContext;

/**
 * Supplier of a media account's article list. ArticleContentProvider fetches the pages.
 */
public final class ArticleDataSupplier extends ChannelListSupplier {

    public ArticleDataSupplier(ChannelContext context) {
        super(context);
    }

    @Override
    protected ChannelContentProvider createProvider() {
        return new ArticleContentProvider();
    }
}
