package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;

/**
 * 频道专题条目里横向子条目的 adapter，可以关掉条目间的分隔线。
 */
public class SpecialListItemAdapter extends ChannelItemAdapter {

    private boolean showDivider = true;

    public SpecialListItemAdapter(Context context, ChannelListAdapter.ScrollListener scrollListener, Handler handler,
                                  ChannelSpecialListItemView view, ListView listView, String title, Channel channel, int mode) {
        super(context, scrollListener, handler, view, listView, title, channel, mode, null);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public boolean shouldShowDivider() {
        return this.showDivider;
    }
}
