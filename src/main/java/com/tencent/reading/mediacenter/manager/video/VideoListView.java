/*
 * Formats the video list. It adds a plain coloured header view, clears the list's header and
 * search-header flags, enables a footer that loads ahead, and backs the list with a
 * ChannelFeedAdapter built around a VideoExposureAdapter. initView and initAdapter prepare the
 * list. setupAdapter then attaches the adapter with preload off and pull refresh on, and onDestroy
 * releases it. Item position changes are forwarded to the feed adapter as shown items.
 */
package com.tencent.reading.mediacenter.manager.video;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.tencent.reading.mediacenter.manager.common.BaseMediaCoverFormatter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.adapter.ChannelFeedAdapter;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.readingplus.R;

public class VideoListView extends BaseMediaCoverFormatter<RssContentView> {
    /**
     * volatile, so a write from the thread that delivers messages is visible to other threads.
     */
    private volatile boolean handled = false;

    @Override
    public void updateTitle(String str) {
    }

    public VideoListView(Context context, ChannelSource source) {
        super(context, source);
    }

    @Override
    public void initView() {
        super.initView();
        // A blank view with the default media background becomes the list's first header.
        this.customView = new View(this.context);
        this.customView.setBackgroundResource(R.color.media_background_default_color);
        this.listView.addHeaderView(this.customView);
        this.listView.setHasHeader(false);
        this.listView.setHasSearchHeader(false);
        this.listView.setHasFooter(true);
        this.listView.setFooterAheadLoadCount(10);
        // Set last, so the flag turns true only after the header and list flags are in place.
        this.viewInitialized = true;
    }

    @Override
    public void initAdapter() {
        VideoExposureAdapter exposureAdapter = new VideoExposureAdapter(this.context);
        // The exposure adapter is created on each call and passed only to the feed adapter; this
        // view keeps no reference to it.
        this.feedAdapter = new ChannelFeedAdapter(this.context, getDataProvider(), exposureAdapter);
        this.listView.setAdapter(this.feedAdapter);
    }

    @Override
    public void setupAdapter() {
        // Does nothing until initAdapter has set feedAdapter.
        if (this.feedAdapter != null) {
            this.feedAdapter.attach(this.listView, null, this.handler, getChannel(), getChannelId(), this.adapterConfig);
            // Preload is turned off here and in isPreloadEnabled, so both paths agree.
            this.feedAdapter.setPreloadEnabled(false);
            this.feedAdapter.setPullRefreshEnabled(true);
            this.feedAdapter.setItemPositionListener(new ChannelListAdapter.ItemPositionListener() {
                @Override
                public void onItemPositionChanged(Item item, int i) {
                    // Guards the cast in case feedAdapter holds another adapter type.
                    if (VideoListView.this.feedAdapter instanceof ChannelFeedAdapter) {
                        ((ChannelFeedAdapter) VideoListView.this.feedAdapter).onItemShown(item);
                    }
                }
            });
        }
    }

    @Override
    protected void onItemClicked(Item item, boolean z, int i, boolean z2) {
        // Tags the reporting area before the base class handles the click, so that handling sees
        // this value.
        item.boss_ref_area = "list_video";
        super.onItemClicked(item, z, i, z2);
    }

    @Override
    public void onMessage(ChannelListHolder channelListHolder, Message message) {
        try {
            super.onMessage(channelListHolder, message);
        } finally {
            // The finally block sets the flag even when the base handler throws.
            this.handled = true;
        }
    }

    @Override
    public boolean onMessageResult(ChannelListHolder holder, int errorCode, Message msg) {
        return super.onMessageResult(holder, errorCode, msg);
    }

    @Override
    public void onDestroy() {
        // Releases the feed adapter before the base teardown runs.
        if (this.feedAdapter instanceof ChannelFeedAdapter) {
            ((ChannelFeedAdapter) this.feedAdapter).release();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isPreloadEnabled() {
        // Always off for this list, matching setPreloadEnabled(false) in setupAdapter.
        return false;
    }
}
