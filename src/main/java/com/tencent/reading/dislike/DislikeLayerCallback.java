/*
 * Forwards the feed's idle and scroll-progress events to an RssDislikeLayerView given to the
 * constructor. When the container constructor is used instead, layerView stays null and both
 * callbacks do nothing.
 */
package com.tencent.reading.dislike;

import android.view.ViewGroup;

import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;

/**
 * 信息流滚动过程中回调
 */
@Deprecated
public class DislikeLayerCallback implements ChannelListAdapter.ScrollListener {

    private ViewGroup container;
    private RssDislikeLayerView layerView;
    private boolean enabled = true;

    public DislikeLayerCallback(ViewGroup container) {
        this.container = container;
    }

    public DislikeLayerCallback(RssDislikeLayerView layerView) {
        this.layerView = layerView;
    }

    @Override
    public void onScrolledIdle() {
        if (layerView != null) {
            layerView.onScrolledIdle();
        }
    }

    @Override
    public void onScrollProgress(float progress) {
        if (layerView != null) {
            layerView.onScrollProgress(progress);
        }
    }

}
