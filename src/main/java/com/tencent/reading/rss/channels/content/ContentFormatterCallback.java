package com.tencent.reading.rss.channels.content;

import com.tencent.reading.rss.channels.info.ChannelInfo;

/**
 * 列表 formatter 从宿主拿频道信息的入口。
 */
public interface ContentFormatterCallback extends ChannelInfo {
}
