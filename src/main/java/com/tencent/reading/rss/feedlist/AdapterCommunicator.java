/*
 * Holds the shared state of one feed list: channel id, tag name, flags, listeners, the data
 * adapter, list view, handler, view recycler, formatter, ad exposure reporter and a map of span
 * sizes. Most fields are public and are read and written directly, while the private ones and the
 * protected adapter listener go through setters. getItem is the only method that does work, and it
 * delegates to the stored adapter, so setAdapter has to run before any item lookup.
 */
package com.tencent.reading.rss.feedlist;

import android.os.Handler;

import androidx.core.util.Pair;

import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.formatter.ChannelFormatter;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.ui.view.ListVideoHolderView;

import java.util.HashMap;

/**
 * Adapter中存有各种信息, 是这些信息的存储容器
 */
public class AdapterCommunicator<ListView, ItemData> {

    public String channelId;

    public boolean attached = false;

    public String tagName;

    public boolean enabled = true;

    public ChannelListAdapter.ItemEventListener feedEventListener;

    public ChannelEventListener channelController;

    // 当前的 Adapter 对象.
    private DataAdapter<ItemData> adapter;

    public ChannelListAdapter.ScrollListener viewListener;

    /**
     * Protected, unlike the listener fields around it, so outside callers reach it only through
     * setAdapterListener and getAdapterListener.
     */
    protected ChannelListAdapter.ItemActionListener adapterListener;

    // 控制 ItemPosition 的监听器
    public ChannelListAdapter.ItemPositionListener itemActionListener;

    private ListView listView;

    // 控制 Video 的监听器
    public ListVideoHolderView.VideoHolderViewListener videoListener = null;

    private Handler handler;

    public ViewRecycler viewRecycler;

    public ChannelFormatter formatter;

    private AdExposureReporter adReporter;

    /**
     * Created empty together with the object, so callers can put and get entries without a null
     * check; each string key maps to a pair of integers.
     */
    public HashMap<String, Pair<Integer, Integer>> spanSizes = new HashMap<String, Pair<Integer, Integer>>();

    public BaseFeedListAdapter.ItemRefreshListener contentListener;

    public boolean released = false;

    public boolean dislikeEnabled = false;

    public String getChannelId() {
        return channelId;
    }

    /**
     * Returns this instance so the call can be chained with further setters on the same
     * communicator.
     */
    public AdapterCommunicator<ListView, ItemData> setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Forwards the range lookup to the adapter given to setAdapter. With no adapter attached it
     * throws a RuntimeException rather than returning null, so a lookup made before setAdapter
     * fails loudly.
     */
    public ItemData getItem(DataAdapter.PositionRange range) {
        if (null == adapter) {
            throw new RuntimeException("Adapter in communicator should not be null");
        }
        return adapter.getItem(range);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    public void release(){

    }

    public ChannelListAdapter.ItemActionListener getAdapterListener() {
        return adapterListener;
    }

    public void setAdReporter(AdExposureReporter adReporter) {
        this.adReporter = adReporter;
    }

    /**
     * Must be called before getItem, which throws while this field is still null.
     */
    public void setAdapter(DataAdapter<ItemData> adapter) {
        this.adapter = adapter;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setViewListener(ChannelListAdapter.ScrollListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setFeedEventListener(ChannelListAdapter.ItemEventListener feedEventListener) {
        this.feedEventListener = feedEventListener;
    }

    public void setAdapterListener(ChannelListAdapter.ItemActionListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setViewRecycler(ViewRecycler viewRecycler) {
        this.viewRecycler = viewRecycler;
    }

}
