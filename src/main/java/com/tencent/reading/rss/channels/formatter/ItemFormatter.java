package com.tencent.reading.rss.channels.formatter;

/**
 * 频道列表 adapter 持有的展示层引用的类型。
 */
public class ItemFormatter extends ChannelFormatter {
}
