package com.tencent.reading.mediacenter.manager.article;

import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.SecondScreenSupplier;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.source.ChannelContext;

/**
 * Media center article channel: an ArticleDataSupplier for data and an ArticleListView for
 * display, both on the same channel context.
 */
public final class ArticleMediaChannel extends BaseMediaChannel {

    public ArticleMediaChannel(ChannelContext context) {
        super(context);
    }

    @Override
    public DataSource createSupplier() {
        return new ArticleDataSupplier(getChannelContext());
    }

    @Override
    public ChannelPresenter createFormatter() {
        return new ArticleListView(getContext(), getChannelContext().getChannelSource());
    }

    @Override
    protected SecondScreenSupplier getDataSupplier() {
        return (SecondScreenSupplier) getSupplier();
    }
}
