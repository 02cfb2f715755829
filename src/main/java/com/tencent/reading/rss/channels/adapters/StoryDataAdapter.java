package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

/**
 * 故事频道列表里按条目类型画条目的 adapter。
 */
public class StoryDataAdapter extends BaseChannelAdapter {

    public StoryDataAdapter(Context context) {
        super(context);
    }
}
