package com.tencent.reading.rss.feedlist;

/**
 * 把列表条目转成单元格的注册表：按注册的处理器逐个匹配条目。
 */
public abstract class FeedListBuilder extends FeedItemDispatcher {
}
