package com.tencent.reading.rss.special.younglist.response;

/**
 * 媒体列表里两组之间的分隔行。
 */
public class YoungListSeparator {
}
