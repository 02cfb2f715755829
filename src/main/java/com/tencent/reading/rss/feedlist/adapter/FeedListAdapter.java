package com.tencent.reading.rss.feedlist.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.tencent.reading.mediacenter.manager.weibo.WeiboDeleteAdapter;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.source.ChannelDataSource;
import com.tencent.reading.rss.channels.source.ChannelListSource;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.ui.view.PullRefreshListView;

/**
 * Feed adapter of a list that loads through a ListCallback: cells come from the dispatcher, and
 * the given channel adapter draws the group rows. Header, footer and pull refresh switches go to
 * the PullRefreshListView it is attached to.
 */
public class FeedListAdapter extends MixedFeedListAdapter<ChannelListAdapter> {

    protected ListCallback listCallback;

    protected boolean loadingEnabled = false;

    protected boolean preloadEnabled = true;

    public FeedListAdapter(Context context, FeedItemDispatcher dispatcher, ChannelListAdapter adapter) {
        super(context, dispatcher, adapter);
    }

    /**
     * The list's channel config is built from the channel (or, without one, from the id); the
     * callback is asked whether another page can load.
     */
    public void attach(ListView listView, ChannelListAdapter.ScrollListener scrollListener, Handler handler,
                       Channel channel, String channelId, ListCallback listCallback) {
        this.listCallback = listCallback;
        ChannelConfig config = channel != null
                ? new ChannelListSource(context, channel, channelId)
                : new ChannelDataSource(context, channelId, "channel_list");
        attach(listView, scrollListener, handler, channel, channelId, config);
    }

    /**
     * Whether the channel adapter lays out its header rows as headers.
     */
    public void setHasHeader(boolean hasHeader) {
        getChannelAdapter().setHeaderHidden(!hasHeader);
    }

    /**
     * Shows or hides the list's load-more footer.
     */
    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
        if (listView instanceof PullRefreshListView) {
            ((PullRefreshListView) listView).setHasFooter(enabled);
        }
    }

    /**
     * Only a WeiboDeleteAdapter empties its own list (by deleting rows), so only it is told.
     */
    public void setEmptyListener(WeiboDeleteAdapter.OnEmptyListener emptyListener) {
        if (getChannelAdapter() instanceof WeiboDeleteAdapter) {
            ((WeiboDeleteAdapter) getChannelAdapter()).setEmptyListener(emptyListener);
        }
    }

    /**
     * Exposure listener of the channel adapter's rows; must be set after attach.
     */
    public void setPageListener(ChannelListAdapter.ItemPositionListener listener) {
        getChannelAdapter().setPageListener(listener);
    }

    public void setPreloadEnabled(boolean enabled) {
        this.preloadEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (listView instanceof PullRefreshListView) {
            ((PullRefreshListView) listView).setHasHeader(enabled);
        }
    }

    /**
     * After new data the footer follows the callback's answer for loading down, and, with preload
     * on, the pages of the rows shown once laid out are preloaded.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!(listView instanceof PullRefreshListView)) {
            return;
        }
        final PullRefreshListView list = (PullRefreshListView) listView;
        if (loadingEnabled && listCallback != null) {
            list.setHasMoreData(listCallback.canLoad(1));
        }
        if (preloadEnabled) {
            list.post(new Runnable() {
                @Override
                public void run() {
                    PagePreloadController.getInstance().preloadFromListView(list, channelId);
                }
            });
        }
    }
}
