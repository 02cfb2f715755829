/*
 * Base for network-backed channel controllers. It builds a LiveChannelFormatter from the context,
 * the channel data and an HTTP client, and it never allows preloading.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.DataSupplier.ChannelSource;
import com.tencent.reading.rss.channels.formatter.LiveChannelFormatter;
import com.tencent.reading.rss.channels.source.NetworkChannelSource;
import com.tencent.renews.network.http.client.HttpClient;

/**
 * 用于表示频道的逻辑单元。
 */
public abstract class NetworkListController<S extends ChannelSource<ChannelListResultWrapper>> extends
        BaseListController<LiveChannelFormatter, ChannelListResultWrapper, S, NetworkChannelSource> {
    /**
     * Passed to the formatter that createFormatter builds.
     */
    protected final HttpClient<Object> httpClient;

    public NetworkListController(NetworkChannelSource channelConfig, HttpClient<Object> httpClient) {
        super(channelConfig);
        this.httpClient = httpClient;
    }

    @Override
    public LiveChannelFormatter createFormatter() {
        return new LiveChannelFormatter(getContext(), getListContext().getChannelData(), httpClient);
    }

    public void updateItem(Item readItem) {
        getSupplier().updateItem(readItem);
    }

    @Override
    public boolean isPreloadingAllowed() {
        // Always false, so the formatter's preload checks are never enabled.
        return false;
    }
}
