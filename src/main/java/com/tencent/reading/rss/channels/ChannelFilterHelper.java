package com.tencent.reading.rss.channels;

import android.view.ViewGroup;

/**
 * 频道列表滚动的监听，列表可以是 ListView、RecyclerView 或 viola 页面。
 */
public interface ChannelFilterHelper {

    /**
     * @param state 0 为停止滚动
     */
    void onScrollStateChanged(ViewGroup view, int state);

    /**
     * 列表位置变化：第一个可见项、可见项数和总数。
     */
    void onScrollSettled(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrolled(ViewGroup view, int dx, int dy);
}
