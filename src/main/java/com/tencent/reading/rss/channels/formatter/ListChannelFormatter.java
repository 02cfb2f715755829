package com.tencent.reading.rss.channels.formatter;

import android.content.Context;

import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 以 ChannelSource 为数据源的频道列表 formatter。
 */
public class ListChannelFormatter<T extends RssContentView> extends RssChannelFormatter<T> {

    public ListChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }
}
