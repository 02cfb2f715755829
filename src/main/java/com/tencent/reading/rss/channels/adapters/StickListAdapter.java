package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.ui.view.ManualStickHeaderView;
import com.tencent.reading.ui.view.PullRefreshListView;

/**
 * 频道置顶区的 adapter：在列表顶部的置顶头里画置顶条目。
 */
public class StickListAdapter extends ChannelAdapter {

    public StickListAdapter(Context context, ChannelListAdapter.ScrollListener scrollListener, Handler handler,
                            ManualStickHeaderView headerView, PullRefreshListView listView, String channelType, Channel channel) {
        super(context);
        this.handler = handler;
        if (scrollListener != null) {
            this.scrollListener = scrollListener;
        }
        this.channelId2 = channelType;
        setChannel(channel);
        if (headerView != null) {
            setHeaderView(headerView);
        }
    }
}
