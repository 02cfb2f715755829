/*
 * Channel type that ties the weibo list together: WeiboDataSource loads the data and WeiboListView
 * shows it. The base channel calls createSupplier and createFormatter, and each just forwards to
 * the typed factory method.
 */
package com.tencent.reading.mediacenter.manager.weibo;

import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.SecondScreenSupplier;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.source.ChannelContext;

public final class WeiboChannelProvider extends BaseMediaChannel {

    public WeiboChannelProvider(ChannelContext channelContext) {
        super(channelContext);
    }

    /**
     * Each call builds a new data source over the same channel context.
     */
    public WeiboDataSource createDataSource() {
        return new WeiboDataSource(getChannelContext());
    }

    /**
     * The presenter gets the context and the channel source from the channel context.
     */
    public WeiboListView createWeiboFormatter() {
        return new WeiboListView(getContext(), getChannelContext().getSource());
    }

    @Override
    protected SecondScreenSupplier getDataSupplier() {
        // The cast requires the supplier made by createSupplier to be a SecondScreenSupplier.
        return (SecondScreenSupplier) getSupplier();
    }

    /**
     * Returns a WeiboDataSource, and getDataSupplier casts the stored supplier to
     * SecondScreenSupplier.
     */
    @Override
    public DataSource createSupplier() {
        return createDataSource();
    }

    @Override
    public ChannelPresenter createFormatter() {
        return createWeiboFormatter();
    }

}
