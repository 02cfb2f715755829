package com.tencent.reading.rss.channels.adapters.callback;

import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;

/**
 * 频道列表上点“不感兴趣”弹层的回调，收的是列表的滚动事件。
 */
public interface DislikeCallback extends ChannelListAdapter.ScrollListener {
}
