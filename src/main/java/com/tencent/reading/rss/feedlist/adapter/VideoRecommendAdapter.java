package com.tencent.reading.rss.feedlist.adapter;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.LiveChannelListAdapter;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;

/**
 * Feed adapter of the live channel: cells come from the dispatcher, and the live channel adapter
 * draws the group rows.
 */
public class VideoRecommendAdapter extends MixedFeedListAdapter<LiveChannelListAdapter> {

    public VideoRecommendAdapter(Context context, FeedItemDispatcher dispatcher, LiveChannelListAdapter adapter) {
        super(context, dispatcher, adapter);
    }
}
