/*
 * Wires the video list channel together: it supplies a VideoDataSupplier as the data source and a
 * VideoListView as the formatter, both built from the channel context. openChannel substitutes the
 * listener stored by setContentListener for the one passed in. setContentListener must therefore
 * be called before the channel opens, or the base class receives null.
 */
package com.tencent.reading.mediacenter.manager.video;

import android.content.Intent;

import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.SecondScreenSupplier;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.source.ChannelContext;
import com.tencent.reading.videotab.card.FullScreenHost;

public final class VideoListProvider extends BaseMediaChannel {
    private RssContentView.RssContentListener videoContentListener;

    public VideoListProvider(ChannelContext context) {
        super(context);
    }

    public void setContentListener(RssContentView.RssContentListener rssContentListener) {
        this.videoContentListener = rssContentListener;
    }

    /**
     * Builds a new supplier on every call; createSupplier delegates here.
     */
    public VideoDataSupplier createControllerListener() {
        return new VideoDataSupplier(getChannelContext());
    }

    // The listener set by the fragment replaces the one passed in.
    @Override
    public void openChannel(Intent intent, ContentHolder holder, ChannelListAdapter.ScrollListener scrollListener, RssContentView.RssContentListener rssContentListener, FullScreenHost fullScreenHost, boolean isMediaChannel, HomeContentManager.StickCallback stickCallback) {
        super.openChannel(intent, holder, scrollListener, this.videoContentListener, fullScreenHost, isMediaChannel, stickCallback);
    }

    public VideoListView createVideoFormatter() {
        // The view takes its channel source from the same context the supplier is built with.
        return new VideoListView(getContext(), getChannelContext().getChannelSource());
    }

    @Override
    public DataSource createSupplier() {
        return createControllerListener();
    }

    @Override
    public ChannelPresenter createFormatter() {
        return createVideoFormatter();
    }

    @Override
    protected SecondScreenSupplier getDataSupplier() {
        // The cast assumes the supplier from createSupplier, a VideoDataSupplier, is a
        // SecondScreenSupplier.
        return (SecondScreenSupplier) getSupplier();
    }
}
