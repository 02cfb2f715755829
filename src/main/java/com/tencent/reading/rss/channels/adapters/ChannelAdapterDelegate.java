package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

/**
 * 普通频道列表里按条目类型画条目的 adapter。
 */
public class ChannelAdapterDelegate extends BaseChannelAdapter {

    public ChannelAdapterDelegate(Context context) {
        super(context);
    }
}
