package com.tencent.reading.rss.channels.formatter;

import android.content.Context;

import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 普通频道（没有专门展示方式的频道）的列表 formatter。
 */
public class CommonChannelFormatter extends ListChannelFormatter<RssContentView> {

    public CommonChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }
}
