package com.tencent.reading.rss.channels;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;

/**
 * 一个频道页复用的东西：内容 View、列表 adapter 和页面数据，频道页回收后交给下一个同类页面。
 */
public class ContentHolder<T> {

    private T contentView;
    private MixedFeedListAdapter<? extends ChannelListAdapter> adapter;
    private Object data;
    private Channel channel;
    private boolean autoRefresh;
    private boolean showTitle;

    public T getContentView() {
        return contentView;
    }

    public void setContentView(T contentView) {
        this.contentView = contentView;
    }

    public T getContent() {
        return contentView;
    }

    public void setContent(T content) {
        this.contentView = content;
    }

    public T getView() {
        return contentView;
    }

    public MixedFeedListAdapter<? extends ChannelListAdapter> getAdapter() {
        return adapter;
    }

    public void setAdapter(MixedFeedListAdapter<? extends ChannelListAdapter> adapter) {
        this.adapter = adapter;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void bindChannel(Channel channel) {
        this.channel = channel;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** Another user's page: the media center hands it in through setAutoRefresh (MediaCenterFactory.loadChannel). */
    public boolean isCoverShown() {
        return autoRefresh;
    }
}
