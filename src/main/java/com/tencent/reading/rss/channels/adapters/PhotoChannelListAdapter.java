package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

/**
 * 图片频道列表里按条目类型画条目的 adapter。
 */
public class PhotoChannelListAdapter extends BaseChannelAdapter {

    public PhotoChannelListAdapter(Context context) {
        super(context);
    }
}
