/*
 * Sets up the photo channel feed: the base RSS channel formatter with the key "photo", a load-more
 * footer, and a MixedFeedListAdapter that wraps a PhotoChannelListAdapter using the photo feed
 * item dispatcher.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;

import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.adapters.PhotoChannelListAdapter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.dispatcher.PhotoFeedItemDispatcher;

public class PhotoChannelFormatter extends RssChannelFormatter<RssContentView> {

    /**
     * Returned by getExtraChannelKey as this channel's extra key.
     */
    private String channelKey = "photo";

    public PhotoChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    @Override
    protected String getExtraChannelKey() {
        return channelKey;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // Turns on the load-more footer and sets the inherited hasPendingLoad flag after the base
        // content view is built.
        listView.setFootViewAddMore(true, true, true);
        hasPendingLoad = true;
    }

    @Override
    protected MixedFeedListAdapter<PhotoChannelListAdapter> createAdapterHolder() {
        PhotoChannelListAdapter originAdapter = new PhotoChannelListAdapter(context);
        return new MixedFeedListAdapter<PhotoChannelListAdapter>(context, getFeedListBuilder(), originAdapter);
    }

    @Override
    protected FeedItemDispatcher getFeedListBuilder() {
        return PhotoFeedItemDispatcher.getInstance();
    }
}
