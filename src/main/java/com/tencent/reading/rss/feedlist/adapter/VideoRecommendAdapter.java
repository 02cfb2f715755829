package com.tencent.reading.rss.feedlist.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.LiveChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.renews.network.http.request.HttpCallback;

/**
 * Feed adapter of the live channel: cells come from the dispatcher, and the live channel adapter
 * draws the group rows.
 */
public class VideoRecommendAdapter extends MixedFeedListAdapter<LiveChannelListAdapter> {

    public VideoRecommendAdapter(Context context, FeedItemDispatcher dispatcher, LiveChannelListAdapter adapter) {
        super(context, dispatcher, adapter);
    }

    /**
     * Attaches the list. The live flags and the request callback belong to the formatter, which
     * builds the live header and makes the requests; the adapter only needs the list.
     */
    public void initFeedList(ListView listView, ChannelListAdapter.ScrollListener scrollListener, Handler handler,
                             Channel channel, String channelId, boolean isLive, boolean pullRefresh,
                             HttpCallback<Object> callback, ChannelConfig config) {
        attach(listView, scrollListener, handler, channel, channelId, config);
    }
}
