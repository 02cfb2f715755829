/*
 * Builds the expert video channel from one channel context. It pairs a data supplier, which
 * fetches and adjusts the items, with a formatter built on that context's channel source. The
 * generic factory overrides delegate to typed factories, so callers can also get the concrete
 * types directly.
 */
package com.tencent.reading.mediacenter.expertvideo;

import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.rss.channels.DataSupplier.SecondScreenSupplier;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.ExpertVideoRssFormatter;
import com.tencent.reading.rss.channels.source.ChannelContext;

public final class ExpertVideoManager extends BaseMediaChannel {
    @Override
    public ChannelPresenter createFormatter() {
        // The override returns the general presenter type, and the typed factory below returns the
        // concrete formatter.
        return createExpertFormatter();
    }

    @Override
    public DataSource createSupplier() {
        return createExpertDataSupplier();
    }

    public ExpertVideoManager(ChannelContext channelContext) {
        super(channelContext);
    }

    public ExpertVideoDataSupplier createExpertDataSupplier() {
        // Each call creates a new supplier on the shared channel context.
        return new ExpertVideoDataSupplier(getChannelContext());
    }

    public ExpertVideoRssFormatter createExpertFormatter() {
        // The formatter is built on the channel source of the same context.
        return new ExpertVideoRssFormatter(getContext(), getChannelContext().getChannelSource());
    }

    @Override
    protected SecondScreenSupplier getDataSupplier() {
        // Fails if the created supplier is not a SecondScreenSupplier.
        return (SecondScreenSupplier) getSupplier();
    }
}
