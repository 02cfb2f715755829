package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

/**
 * 订阅频道列表里按条目类型画条目的 adapter。
 */
public class FeedDataAdapter extends BaseChannelAdapter {

    public FeedDataAdapter(Context context) {
        super(context);
    }
}
