package com.tencent.reading.rss.feedlist.cell;

public class DefaultChannelListAdapter {
}
