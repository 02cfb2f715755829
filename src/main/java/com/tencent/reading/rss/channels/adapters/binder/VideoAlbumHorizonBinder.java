package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelItemAdapter;
import com.tencent.reading.rss.channels.adapters.ChannelNestedAdapter;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;
import com.tencent.reading.rss.channels.view.ChannelVideoHorizonListView;

/**
 * Binds a horizontal list of video albums with view type 71 inside a channel list. The view is
 * built in code by createView, so getLayoutRes returns 0. createAdapter reuses the nested adapter
 * already attached to the view. Otherwise it creates a ChannelNestedAdapter that shares the outer
 * adapter's callbacks, handler, list view, title, channel, range cache and scroll listener, with
 * load-more turned off. The footer is always shown; tapping it reports an event, refreshes the
 * channel and, 300 ms later, refreshes the special footer.
 */
public class VideoAlbumHorizonBinder extends BaseSpecialListBinder {
    public VideoAlbumHorizonBinder(Context context) {
        super(context);
    }

    @Override
    protected void setViewType() {
        this.viewType = 71;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
    }

    @Override
    protected void showFooter(ChannelSpecialListItemView v, Item item) {
        // The footer is shown for every item, whatever the item holds.
        v.setShowFooter(true);
    }

    @Override
    protected void bindHorizonList(Item item, ChannelSpecialListItemView v, ChannelItemAdapter nestedAdapter, int position) {
        // the nested list takes over these values from the outer channel adapter
        v.outerListState = getChannelAdapter().listState;
        v.outerListExtra = getChannelAdapter().listExtra;
        // The string is passed as a fixed identifier for this list, and position is the outer list
        // position.
        v.setupHorizonList(nestedAdapter, getChannelAdapter().getChannel(), item, "channel_video_album_horizon_list", position, false, this.nestedListener);
    }

    @Override
    protected void bindFooterClick(final ChannelSpecialListItemView v, final int position, final Item item) {
        // The title click listener is cleared in both branches, so only the footer can react to
        // taps.
        if (v.isFooterVisible()) {
            v.setOnTitleClickListener(null);
            v.setOnFooterClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // needJumpToUnRead is cleared before the footer handler runs, which means that
                    // handler sees false.
                    item.needJumpToUnRead = false;
                    VideoAlbumHorizonBinder.this.onFooterClicked(view, item, position);
                }
            });
            return;
        }
        v.setOnTitleClickListener(null);
        v.setOnFooterClickListener(null);
    }

    @Override
    protected void onFooterClicked(View v, Item item, int position) {
        // A null item reports an empty id and refreshes with an empty channel id.
        KkVideoReporter.reportEvent("boss_video_videohighlights_click", "videohighlights_id", item != null ? item.getId() : "");
        RealTimeVideoData.refreshChannel(this.context, item != null ? item.getChlid() : "");
        if (this.itemView != null) {
            // The footer refresh waits 300 ms and is skipped when itemView is null.
            this.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RealTimeVideoData.refreshSpecialFooter("refresh_video_special_footer");
                }
            }, 300L);
        }
    }

    @Override
    protected ChannelItemAdapter createAdapter(ChannelSpecialListItemView v) {
        // Reusing the view's adapter keeps a single nested adapter for each recycled view across
        // binds.
        ChannelItemAdapter nestedAdapter = v.getAdapter();
        if (nestedAdapter == null) {
            nestedAdapter = new ChannelNestedAdapter(this.context, getChannelAdapter().callbacks, getChannelAdapter().getHandler(), v, getChannelAdapter().getListView(), getChannelAdapter().title, getChannelAdapter().getChannel(), this.nestedListener, getChannelAdapter().rangeCache);
            // Load-more is disabled, and the outer scroll listener is shared with this adapter
            // only when it is first created.
            nestedAdapter.setLoadMoreEnabled(false);
            nestedAdapter.setScrollListener(getChannelAdapter().scrollListener);
        }
        return nestedAdapter;
    }

    @Override
    protected View createView() {
        return new ChannelVideoHorizonListView(this.context);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onVisibilityChange(boolean fullyVisible, boolean isScrolling) {
    }
}
