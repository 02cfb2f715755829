package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

/**
 * 直播频道列表里按条目类型画条目的 adapter。
 */
public class LiveChannelListAdapter extends BaseChannelAdapter {

    public LiveChannelListAdapter(Context context) {
        super(context);
    }
}
