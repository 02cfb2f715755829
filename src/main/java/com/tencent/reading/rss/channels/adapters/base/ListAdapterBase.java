/*
 * Shared state and wiring for a channel list: binders and controllers read flags, listeners, the
 * list view and the channel from one instance. Items come through a DataAdapter<Item> set by
 * setAdapter, and cells through a separate DataAdapter set by setCellAdapter; count, lookup and
 * refresh forward to them. The handler and the channel are created lazily on first use, so their
 * getters do not return null, while the listeners and adapters stay null until they are set.
 */
package com.tencent.reading.rss.channels.adapters.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.formatter.ChannelFormatter;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.ui.view.ListVideoHolderView;

import java.util.HashMap;

public class ListAdapterBase {
    public boolean hasHeader;
    private AdExposureReporter adReporter;
    public OnItemActionListener itemActionListener;
    public boolean loading = false;
    public ChannelEventListener channelController;
    public ChannelFormatter formatter;
    public ViewRecycler dataProvider;
    public boolean showTimeInfo = false;
    public SearchKeywordHighlighter searchHighlighter;
    public Item selectedItem;
    public boolean showImage = false;
    /** Rows of this list come from media the user has subscribed to. */
    public boolean subscribed = false;
    /** Rows of one group are drawn as one block, without margins between them. */
    public boolean groupMode = false;
    public boolean hideVerticalMargin = false;
    /** State and extras of the outer list, handed on to nested horizontal lists. */
    public Object listState;
    public Object listExtra;
    public boolean enabled = true;

    private ListView listView;
    public String title;
    public AdExposureReporter getAdReporter() {
        return this.adReporter;
    }

    /**
     * Because getChannel creates a blank Channel when none was set, the id comes from that default
     * channel until setChannel is called.
     */
    public String getChannelId() {
        return getChannel() != null ? getChannel().getServerId() : "";
    }

    /**
     * Throws rather than returning null when no item adapter has been set, so setAdapter must run
     * before any lookup; getCell below returns null instead.
     */
    public Item getItem(DataAdapter.PositionRange positionRange) {
        if (this.adapter != null) {
            return this.adapter.getItem(positionRange);
        }
        throw new RuntimeException("Adapter in communicator should not be null");
    }

    public Cell<?> getCell(DataAdapter.PositionRange positionRange) {
        if (this.cellAdapter != null) {
            return this.cellAdapter.getItem(positionRange);
        }
        return null;
    }

    public ListView getListView() {
        return this.listView;
    }

    public void onViewsReady() {
    }

    public void setAdReporter(AdExposureReporter adExposureReporter) {
        this.adReporter = adExposureReporter;
    }

    public interface OnItemActionListener {
        void onItemAction(Item item, View view, int i);
    }

    private Handler handler;

    protected ChannelListAdapter.ItemActionListener clickListener;

    public ChannelListAdapter.ScrollListener callbacks;
    public ChannelListAdapter.ItemEventListener scrollListener;
    public ListVideoHolderView.VideoHolderViewListener videoListener = null;

    /**
     * Source of Cell objects for getCell, kept apart from the item adapter below; refresh and
     * count use only the item adapter.
     */
    private DataAdapter<? extends Cell<?>> cellAdapter;

    private DataAdapter<Item> adapter;

    public int position;
    public boolean isScrolling;

    private Channel channel;
    public ChannelListAdapter.LiveStatusListener stateListener;
    public long timestamp;
    public boolean visible = true;
    public boolean autoPlay = true;
    public boolean playable = true;
    public HashMap<String, androidx.core.util.Pair<Integer, Integer>> rangeCache = new HashMap<>();
    public boolean paused = false;
    public ChannelListAdapter.ItemPositionListener exposureListener;

    /**
     * Created on the main looper the first time it is requested, so posted work runs on the UI
     * thread; a handler given to setHandler replaces it, and setting null brings back the lazy
     * main-thread default.
     */
    public Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }

    public ChannelListAdapter.ItemActionListener getClickListener() {
        return this.clickListener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Does nothing without an item adapter; the cell adapter is not notified.
     */
    public void notifyDataSetChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(DataAdapter<Item> dataAdapter) {
        this.adapter = dataAdapter;
    }

    public void setCellAdapter(DataAdapter<? extends Cell<?>> dataAdapter) {
        this.cellAdapter = dataAdapter;
    }

    public void setChannel(Channel channel2) {
        this.channel = channel2;
    }

    public void setCallbacks(ChannelListAdapter.ScrollListener scrollListener2) {
        this.callbacks = scrollListener2;
    }

    public void setScrollListener(ChannelListAdapter.ItemEventListener itemEventListener) {
        this.scrollListener = itemEventListener;
    }

    public void setClickListener(ChannelListAdapter.ItemActionListener itemActionListener) {
        this.clickListener = itemActionListener;
    }

    public void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
        this.videoListener = videoHolderViewListener;
    }

    public ListVideoHolderView.VideoHolderViewListener getVideoListener() {
        return videoListener;
    }

    public void setDataProvider(ViewRecycler viewRecycler) {
        this.dataProvider = viewRecycler;
    }

    /**
     * Counts items only, from the item adapter; 0 when none is set.
     */
    public int getItemCount() {
        return this.adapter != null ? this.adapter.getCount() : 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHasHeader(boolean z) {
        this.hasHeader = z;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * A blank Channel is created and kept on the first call without a channel; a later setChannel
     * call replaces it.
     */
    public Channel getChannel() {
        if (this.channel == null) {
            this.channel = new Channel();
        }
        return this.channel;
    }
}
