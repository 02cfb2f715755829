package com.tencent.reading.rss.feedlist.adapter;

import android.content.Context;

import com.tencent.reading.mediacenter.manager.video.VideoExposureAdapter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;

/**
 * Feed adapter whose channel adapter counts the rows shown: a VideoExposureAdapter records each
 * shown item, and the count is reported when the adapter is released.
 */
public class ChannelFeedAdapter extends FeedListAdapter {

    public ChannelFeedAdapter(Context context, FeedItemDispatcher dispatcher, ChannelListAdapter adapter) {
        super(context, dispatcher, adapter);
    }

    public void onItemShown(Item item) {
        if (getChannelAdapter() instanceof VideoExposureAdapter) {
            ((VideoExposureAdapter) getChannelAdapter()).recordExposure(item);
        }
    }

    @Override
    public void release() {
        if (getChannelAdapter() instanceof VideoExposureAdapter) {
            ((VideoExposureAdapter) getChannelAdapter()).reportExposure();
        }
        super.release();
    }
}
