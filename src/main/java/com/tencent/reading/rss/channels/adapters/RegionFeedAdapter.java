package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

/**
 * 本地（城市）频道列表里按条目类型画条目的 adapter。
 */
public class RegionFeedAdapter extends BaseChannelAdapter {

    public RegionFeedAdapter(Context context) {
        super(context);
    }
}
